/*
 * Pairs a completion's label and match length, which BaseCompletionItem keeps, with the code that
 * choosing it inserts.
 */
package completion;

/**
 * A completion entry with the code it inserts.
 */
public class CompletionItem extends BaseCompletionItem {
    public final CharSequence code;

    public CompletionItem(CharSequence label, int matchLength, CharSequence code) {
        super(label, matchLength);
        this.code = code;
    }
}
