/*
 * Name-based lookup of Items plus iteration over all entries.
 */
package app.model;

public interface Registry {
    Item find(String name);

    Iterable entries();
}
