package com.umeng.analytics;

/** Stand-in for the Umeng analytics SDK (not served): collects and sends nothing. */
public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL }

    /**
     * Ignores the mode, which Umeng's SDK applies.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }
}
