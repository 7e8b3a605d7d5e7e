package com.warkiz.tickseekbar;

/** Stand-in for the TickSeekBar library (not served): where the thumb is while seeking. */
public class SeekParams {
    /**
     * The library's SeekParams also carries progressFloat, thumbPosition and tickText.
     */
    public TickSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(TickSeekBar seekBar, int progress, boolean fromUser) {
        this.seekBar = seekBar;
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
