package com.termux.terminal;

import android.graphics.Color;

import java.util.Properties;

/** Stand-in for the Termux terminal library (not served): the colour scheme's foreground. */
public final class TerminalColors {
    public static final TerminalColors COLOR_SCHEME = new TerminalColors();

    public int foreground = Color.WHITE;

    /**
     * Only the foreground key is read here; Termux's colour scheme also takes background, cursor
     * and the numbered colours from these properties.
     */
    public void updateWith(Properties properties) {
        String value = properties.getProperty("foreground");
        if (value != null) {
            foreground = Color.parseColor(value);
        }
    }
}
