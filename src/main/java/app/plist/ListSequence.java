/*
 * A raw Iterable that also reports its size and its last element as a String.
 */
package app.plist;

public interface ListSequence extends Iterable {
    public String last();
    public int size();
}
