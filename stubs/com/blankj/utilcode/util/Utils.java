package com.blankj.utilcode.util;

import android.app.Application;

/** Stand-in for the utilcode library (com.blankj:utilcodex), served only as an AAR:  holds the application. */
public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    /**
     * Null until init is called, whereas the library finds the application by reflection when it
     * was never set.
     */
    public static Application getApp() {
        return app;
    }
}
