/*
 * Composes two IntConsumers into one that passes each value to both, in order.
 */
package j$.jdk.internal.util;

import java.util.function.IntConsumer;

public final class a {
    /** The two consumers composed: the first, then the second. */
    public static IntConsumer c(IntConsumer first, IntConsumer second) {
        return value -> {
            // If the first consumer throws, the second never runs.
            first.accept(value);
            second.accept(value);
        };
    }
}
