package common;

/**
 * How a document indents: the indent size, and whether with spaces.
 */
public final class IndentSettings {
    private final int indentSize;
    private final boolean useSpaces;

    public IndentSettings(int indentSize, boolean useSpaces) {
        this.indentSize = indentSize;
        this.useSpaces = useSpaces;
    }

    public int getIndentSize() {
        return indentSize;
    }

    public boolean isUseSpaces() {
        return useSpaces;
    }
}
