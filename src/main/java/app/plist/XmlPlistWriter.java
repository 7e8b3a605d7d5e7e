package app.plist;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a plist value from its element events: a dict becomes the PropertySink that the factory
 * makes for its parent, filled with put(key, value); an array a List; a string a String.
 */
public final class XmlPlistWriter extends DefaultHandler {
    private final PropertySink.SinkFactory sinkFactory;
    /* Open dicts and arrays, innermost first, each with the key its next value goes under */
    private final Deque<Frame> open = new ArrayDeque<>();
    private final StringBuilder text = new StringBuilder();
    private Object result;

    private static final class Frame {
        final Object container;
        String key;

        Frame(Object container) {
            this.container = container;
        }
    }

    public XmlPlistWriter(PropertySink.SinkFactory sinkFactory) {
        this.sinkFactory = sinkFactory;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        Object parent = open.isEmpty() ? null : open.peek().container;
        if ("dict".equals(localName)) {
            open.push(new Frame(sinkFactory.create(parent)));
        } else if ("array".equals(localName)) {
            open.push(new Frame(new ArrayList<>()));
        }
    }

    public void text(String value) {
        text.append(value);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("key".equals(localName)) {
            open.peek().key = text.toString();
        } else if ("string".equals(localName)) {
            add(text.toString());
        } else if ("dict".equals(localName) || "array".equals(localName)) {
            add(open.pop().container);
        }
    }

    @SuppressWarnings("unchecked")
    private void add(Object value) {
        if (open.isEmpty()) {
            result = value;
        } else if (open.peek().container instanceof List) {
            ((List<Object>) open.peek().container).add(value);
        } else {
            ((PropertySink) open.peek().container).put(open.peek().key, value);
        }
    }

    /** The top value of the document. */
    public Object getResult() {
        return result;
    }
}
