/*
 * Describes a named group of Items with its Scope, root item, prefix and index map.
 */
package app.model;

import java.util.Collection;
import java.util.Map;

public interface Module {
    Scope getScope();

    Collection getItems();

    Map getIndex();

    Item getRoot();

    String getPrefix();

    String getName();

    String getScopeName();
}
