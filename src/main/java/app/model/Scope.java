/*
 * Mutable set of Items with name lookup, root and current item, attachable to a PropertySink.
 */
package app.model;

import app.plist.PropertySink;

public interface Scope {
    Item lookup(String name);

    void attachTo(PropertySink sink);

    Item getRoot();

    void add(Item item);

    void remove(Item item);

    Item getCurrent();
}
