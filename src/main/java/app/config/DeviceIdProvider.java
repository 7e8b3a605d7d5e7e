package app.config;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * Asks the platform id provider, found by reflection, for device ids. Without the provider,
 * isSupported is false and every id is null.
 */
public final class DeviceIdProvider {
    private Object provider;

    public static final class Holder {
        public static final DeviceIdProvider INSTANCE = new DeviceIdProvider();
    }

    private DeviceIdProvider() {
        try {
            provider = Class.forName("com.android.id.impl.IdProviderImpl").newInstance();
        } catch (Exception ignored) {
        }
    }

    public boolean isSupported(Context context) {
        return provider != null;
    }

    /** Calls the provider's "get" + type method, for example getOUID for "OUID". */
    public String getId(Context context, String type) {
        if (provider == null) {
            return null;
        }
        try {
            Method method = provider.getClass().getMethod("get" + type, Context.class);
            return (String) method.invoke(provider, context);
        } catch (Exception e) {
            return null;
        }
    }
}
