/*
 * Wraps a parsed JSON scalar and keeps its display text, worked out once at wrap time.
 */
package values;

import java.math.BigDecimal;

/**
 * A JSON scalar whose text is as the JSON wrote it: Gson reads every number as a Double, so 2
 * prints as "2", not "2.0".
 */
public final class Values {
    private final String text;

    private Values(String text) {
        this.text = text;
    }

    public static Values wrap(Object value) {
        if (value instanceof Double) {
            // 2.0 gives "2" and 2.5 stays "2.5", while toPlainString writes 1e20 as plain digits
            // rather than in exponent form.
            return new Values(BigDecimal.valueOf((Double) value).stripTrailingZeros().toPlainString());
        }
        // Any other value goes through String.valueOf, so null becomes "null".
        return new Values(String.valueOf(value));
    }

    @Override
    public String toString() {
        return text;
    }
}
