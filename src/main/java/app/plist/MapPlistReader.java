/*
 * Converts JSON text into plist elements by first letting Gson build the whole value as nested
 * maps and lists, then walking that tree recursively and writing dict, key, array and string
 * elements to an XmlPlistWriter. The top level is always written as a dict inside one plist
 * element, and the writer's result is returned.
 */
package app.plist;

import java.io.Reader;
import java.util.List;
import java.util.Map;
import java.util.Set;

import values.Values;

import com.google.gson.Gson;

import org.xml.sax.SAXException;

public final class MapPlistReader implements PlistParser {
    
    private final PropertySink.SinkFactory sinkFactory;
    
    public MapPlistReader(PropertySink.SinkFactory sinkFactory) {
        this.sinkFactory = sinkFactory;
    }
    
    
    /**
     * Recursion depth follows the nesting depth of lists and maps; any other item is written as
     * the string from String.valueOf, so a null item is written as "null".
     */
    private void writeArray(XmlPlistWriter writer, List list) throws SAXException {
        writer.startElement(null, "array", null, null);
        for (var item : list) {
            if (item instanceof List) {
                writeArray(writer, (List) item);
            } else if (item instanceof Map) {
                writeDict(writer, (Map) item);
            } else {
                writeString(writer, String.valueOf(item));
            }
        }
        writer.endElement(null, "array", null);
    }
    
    /**
     * Gson's default map type keeps keys in document order, so keys are written in the order they
     * appeared in the JSON.
     */
    private void writeDict(XmlPlistWriter writer, Map map) throws SAXException {
        writer.startElement(null, "dict", null, null);
        var entrySet = (Set<Map.Entry>) map.entrySet();
        for (var entry : entrySet) {
            
            writer.startElement(null, "key", null, null);
            // The cast holds for maps built by Gson, whose keys are always strings.
            writer.text((String) entry.getKey());
            writer.endElement(null, "key", null);
            
            var item = entry.getValue();
            
            if (item instanceof List) {
                writeArray(writer, (List) item);
            } else if (item instanceof Map) {
                writeDict(writer, (Map) item);
            } else {
                // Scalars here, which Gson gives as String, Double, Boolean or null, are formatted
                // by Values.wrap rather than by String.valueOf as in writeArray.
                writeString(writer, Values.wrap(entry.getValue()).toString());
            }
        }
        writer.endElement(null, "dict", null);
    }
    
    private void writeString(XmlPlistWriter writer, String item) throws SAXException {
        writer.startElement(null, "string", null, null);
        writer.text(item);
        writer.endElement(null, "string", null);
    }
    
    @Override
    public Object parse(Reader input) throws SAXException {
        var writer = new XmlPlistWriter(sinkFactory);
        writer.startElement(null, "plist", null, null);
        // Gson reads untyped JSON numbers as Double and can produce a Map only when the top-level
        // JSON value is an object.
        var map = (Map<String, Object>) new Gson().fromJson(input, Map.class);
        writeDict(writer, map);
        writer.endElement(null, "plist", null);
        return writer.getResult();
    }
    
}
