/*
 * Converts a JSON character stream into plist elements by pulling tokens from Gson's streaming
 * JsonReader one at a time and replaying each one as start, text and end calls on an
 * XmlPlistWriter, so no JSON tree is built in memory. Objects become dict, names become key,
 * arrays become array and every scalar becomes string, all inside one outer plist element. The
 * writer's result is read only after the reader is closed and the plist element is ended.
 */
package app.plist;

import java.io.IOException;
import java.io.Reader;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import org.xml.sax.SAXException;

import values.Values;

public final class JsonPlistReader implements PlistParser {
    private final PropertySink.SinkFactory sinkFactory;
    
    public JsonPlistReader(PropertySink.SinkFactory sinkFactory) {
        this.sinkFactory = sinkFactory;
    }
    
    @Override
    public Object parse(Reader input) throws IOException, SAXException {
        var writer = new XmlPlistWriter(sinkFactory);
        try (var reader = new JsonReader(input)) {
            // Lenient mode accepts relaxed JSON such as unquoted names and single-quoted strings,
            // and lets the stream hold several top-level values, each written in turn under the
            // same plist element.
            reader.setLenient(true);
            
            boolean reading = true;
    
            writer.startElement(null, "plist", null, null);
            while (reading) {
                // Peeking first chooses the element to write, and each branch then consumes
                // exactly that token, which is what moves the loop forward.
                final JsonToken jsonToken = reader.peek();
                switch (jsonToken) {
                    case STRING: {
                        writer.startElement(null, "string", null, null);
                        writer.text(reader.nextString());
                        writer.endElement(null, "string", null);
                        break;
                    }
                    // Numbers, booleans and nulls are written as strings, in the text that
                    // MapPlistReader gives dict values.
                    case NUMBER:
                        writer.startElement(null, "string", null, null);
                        // The number is read as a double, so an integer like 7 reaches Values.wrap
                        // as 7.0, and integers beyond 2^53 may lose digits.
                        writer.text(Values.wrap(reader.nextDouble()).toString());
                        writer.endElement(null, "string", null);
                        break;
                    case BOOLEAN:
                        writer.startElement(null, "string", null, null);
                        writer.text(String.valueOf(reader.nextBoolean()));
                        writer.endElement(null, "string", null);
                        break;
                    case NULL:
                        // The null token must be consumed even though no value is used; otherwise
                        // peek would return NULL again and the loop would never end.
                        reader.nextNull();
                        writer.startElement(null, "string", null, null);
                        writer.text("null");
                        writer.endElement(null, "string", null);
                        break;
                    // In JSON each name is followed by its value token, so the next iteration
                    // writes that value right after this key, giving the key/value pairs of a
                    // dict.
                    case NAME: {
                        writer.startElement(null, "key", null, null);
                        writer.text(reader.nextName());
                        writer.endElement(null, "key", null);
                        break;
                    }
                    case END_OBJECT: {
                        writer.endElement(null, "dict", null);
                        reader.endObject();
                        break;
                    }
                    case BEGIN_OBJECT: {
                        writer.startElement(null, "dict", null, null);
                        reader.beginObject();
                        break;
                    }
                    case END_ARRAY: {
                        writer.endElement(null, "array", null);
                        reader.endArray();
                        break;
                    }
                    case BEGIN_ARRAY: {
                        writer.startElement(null, "array", null, null);
                        reader.beginArray();
                        break;
                    }
                    // Reached once the input is exhausted at the top level, which ends the loop so
                    // that the closing plist element can be written.
                    case END_DOCUMENT: {
                        reading = false;
                        break;
                    }
                }
            }
            writer.endElement(null, "plist", null);
        }
        return writer.getResult();
    }
    
}
