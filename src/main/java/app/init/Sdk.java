/*
 * Entry point for the id SDK. init must run first: it probes support through DeviceIdProvider's
 * shared instance using the application context and records the result in SdkState. The other
 * calls throw until then.
 */
package app.init;

import android.content.Context;

import app.config.DeviceIdProvider;
import app.config.SdkState;

public abstract class Sdk {
    public static void init(Context context) {
        SdkState.supported = DeviceIdProvider.Holder.INSTANCE.isSupported(context.getApplicationContext());
        // Set only after the probe returns, so an exception there leaves the SDK uninitialized.
        SdkState.initialized = true;
    }

    public static boolean isSupported() {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return SdkState.supported;
    }

    public static String getOuid(Context context) {
        if (!SdkState.initialized) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return DeviceIdProvider.Holder.INSTANCE.getId(context.getApplicationContext(), "OUID");
    }
}
