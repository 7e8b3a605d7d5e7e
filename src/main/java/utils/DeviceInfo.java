/*
 * Checks Build.VERSION.SDK_INT against Android 10 to choose how saved file locations are shown.
 */
package utils;

import android.os.Build;

public final class DeviceInfo {
    /**
     * From Android 10 files are saved through the media store, so the place a user sees is not
     * the absolute path.
     */
    public static boolean isCustomStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
