/*
 * Reaches a platform id provider class by reflection once, when the class loads, and exposes
 * whether it was found plus an OAID lookup through it. The static initializer caches one provider
 * instance and four methods. invoke runs a cached method against a Context and turns each failure
 * or null result into null, so callers need no reflection handling.
 */
package app.deviceid;

import android.content.Context;

import java.lang.reflect.Method;

public abstract class DeviceIds {
    private static Class idProviderClass;
    private static Method getAaidMethod;
    private static Method getOaidMethod;
    private static Method getUdidMethod;
    private static Method getVaidMethod;
    private static Object idProvider;

    // Looks up the platform id provider by reflection; the fields stay null when it is missing.
    static {
        try {
            // If a later step throws, fields set before it keep their values. isAvailable can then
            // be true while some method fields are null, and invoke returns null for those.
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            idProvider = idProviderClass.newInstance();
            getUdidMethod = idProviderClass.getMethod("getUDID", new Class[]{Context.class});
            getOaidMethod = idProviderClass.getMethod("getOAID", new Class[]{Context.class});
            getVaidMethod = idProviderClass.getMethod("getVAID", new Class[]{Context.class});
            getAaidMethod = idProviderClass.getMethod("getAAID", new Class[]{Context.class});
        } catch (Exception ignored) {
        }
    }

    private static String invoke(Context context, Method method) {
        Object target = idProvider;
        if (target != null && method != null) {
            try {
                Object result = method.invoke(target, context);
                if (result != null) {
                    // A non-String result throws ClassCastException here, which the catch below
                    // turns into null.
                    return (String) result;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Checks only the class and instance, not whether each method was found.
     */
    public static boolean isAvailable() {
        return idProviderClass != null && idProvider != null;
    }

    public static String getOaid(Context context) {
        return invoke(context, getOaidMethod);
    }
}
