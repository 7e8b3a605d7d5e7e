/*
 * Receives key/value pairs through put, while the nested SinkFactory creates a sink for a given
 * parent object.
 */
package app.plist;

public interface PropertySink {

    public interface SinkFactory {
        public PropertySink create(Object parent);
    }
    
    public void put(String key, Object value);

}
