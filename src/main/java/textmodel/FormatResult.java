/*
 * An immutable start and end pair that formatters return as the formatted range.
 */
package textmodel;

/**
 * A range of text that formatting covers.
 */
public final class FormatResult {
    public final int start;
    public final int end;

    public FormatResult(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
