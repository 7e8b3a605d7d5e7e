/*
 * Immutable pairing of a line number with the bidi Directions that LineLayout takes from the
 * Content.
 */
package layout;

import bidi.Directions;

/**
 * The bidi runs of a line as laid out.
 */
public final class Run {
    public final int line;
    public final Directions directions;

    public Run(int line, Directions directions) {
        this.line = line;
        this.directions = directions;
    }
}
