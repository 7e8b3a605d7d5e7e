/*
 * Layouts expose per-line decorations; each is an extra width placed before a given column, which
 * LineMeasurer adds when measuring.
 */
package layout;

import java.util.List;

/**
 * A layout whose lines carry decorations that take room before a column.
 */
public interface DecoratedLayout {
    final class Decoration {
        public final int column;
        public final float width;

        public Decoration(int column, float width) {
            this.column = column;
            this.width = width;
        }
    }

    List<Decoration> getLineDecorations(int line);
}
