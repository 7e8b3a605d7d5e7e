package completion;

/**
 * A completion entry: the label shown, of which the first matchLength characters match what was typed.
 */
public abstract class BaseCompletionItem {
    public final CharSequence label;
    public final int matchLength;

    protected BaseCompletionItem(CharSequence label, int matchLength) {
        this.label = label;
        this.matchLength = matchLength;
    }
}
