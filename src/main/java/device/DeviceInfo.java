/*
 * Reads the first entry of Build.SUPPORTED_ABIS, the device's most preferred ABI, and builds the
 * split name from it.
 */
package device;

import android.os.Build;

/**
 * The device's primary ABI, and the name of the APK split that carries its native libraries.
 */
public final class DeviceInfo {
    public static String getAbi() {
        return Build.SUPPORTED_ABIS[0];
    }

    /** For example "split_config.arm64_v8a" for arm64-v8a. */
    public static String getAbiSplitName() {
        return "split_config." + getAbi().replace('-', '_');
    }
}
