/*
 * Declares the view of a model element: naming and path fields, owning Scope, child items and
 * several Registry lookups. setId is its only mutator.
 */
package app.model;

import java.util.Collection;

import app.id.ItemId;

public interface Item {
    String getKey();

    Scope getScope();

    Collection getChildren();

    String getType();

    Registry getRegistry();

    String getTag();

    String getAlias();

    Registry getIndex();

    Registry getLinks();

    Registry getRefs();

    void setId(ItemId id);

    boolean isEnabled();

    String getPath();

    String getSource();

    ItemId getId();

    String getName();
}
