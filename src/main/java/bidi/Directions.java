package bidi;

import java.text.Bidi;

/**
 * The bidi runs of one line, in logical order, found with java.text.Bidi.
 */
public final class Directions {
    private final int[] starts;
    private final int[] ends;
    private final boolean[] rtl;

    public Directions(String line) {
        Bidi bidi = new Bidi(line, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
        int count = bidi.getRunCount();
        starts = new int[count];
        ends = new int[count];
        rtl = new boolean[count];
        for (int i = 0; i < count; i++) {
            starts[i] = bidi.getRunStart(i);
            ends[i] = bidi.getRunLimit(i);
            rtl[i] = (bidi.getRunLevel(i) & 1) != 0;
        }
    }

    public int getRunCount() {
        return starts.length;
    }

    public int getRunStart(int run) {
        return starts[run];
    }

    public int getRunEnd(int run) {
        return ends[run];
    }

    public boolean isRunRtl(int run) {
        return rtl[run];
    }
}
