package app.text;

/**
 * A document's indent style.
 */
public final class IndentStyle {
    
    /**
     * When tabs is set, leadingIndentOf treats a run of exactly this many spaces as one indent
     * level.
     */
    private final int size;
    private final boolean tabs;
    
    public IndentStyle(int size, boolean tabs) {
        this.size = size;
        this.tabs = tabs;
    }
    
    /**
     * The document's indent size.
     */
    public int getSize() {
        return size;
    }
    
    /**
     * When set, {@link IndentUtils} treats the indentation as spaces.
     */
    public boolean isTabs() {
        return tabs;
    }
    
}
