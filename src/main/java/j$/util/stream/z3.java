/*
 * An IntConsumer whose accept ignores every value; a_4 is read only by andThen's switch.
 */
package j$.util.stream;

import java.util.function.IntConsumer;

public final class z3 implements IntConsumer {
    public final int a_4;

    public z3(int i) {
        this.a_4 = i;
    }

    @Override
    public final void accept(int i) {
    }

    public final IntConsumer andThen(IntConsumer intConsumer) {
        // Both branches make the same call, so the result does not depend on a_4.
        switch (this.a_4) {
            case 0:
                return j$.jdk.internal.util.a.c(this, intConsumer);
            default:
                return j$.jdk.internal.util.a.c(this, intConsumer);
        }
    }
}
