package app.scope;

import java.util.LinkedHashMap;
import java.util.Map;

import app.model.Item;
import app.model.Scope;
import app.plist.PropertySink;

/**
 * The scope that Scopes.merge builds: each merged scope puts its entries here, and an entry put
 * later under the same name wins. Items keep their place in the order first put.
 */
public final class MergedScope implements Scope, PropertySink {
    private final Map<String, Object> entries = new LinkedHashMap<>();
    private Item current;

    @Override
    public void put(String key, Object value) {
        entries.put(key, value);
        if (value instanceof Item) {
            current = (Item) value;
        }
    }

    @Override
    public Item lookup(String name) {
        Object value = entries.get(name);
        return value instanceof Item ? (Item) value : null;
    }

    @Override
    public void attachTo(PropertySink sink) {
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            sink.put(entry.getKey(), entry.getValue());
        }
    }

    /** The first item put. */
    @Override
    public Item getRoot() {
        for (Object value : entries.values()) {
            if (value instanceof Item) {
                return (Item) value;
            }
        }
        return null;
    }

    @Override
    public void add(Item item) {
        put(item.getName(), item);
    }

    @Override
    public void remove(Item item) {
        entries.remove(item.getName(), item);
        if (current == item) {
            current = null;
        }
    }

    /** The item put last. */
    @Override
    public Item getCurrent() {
        return current;
    }
}
