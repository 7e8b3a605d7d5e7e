/*
 * Holds app-wide constants: a Python script that prints the local time after a label, and an
 * absolute folder path under the public Downloads directory.
 */
package app.constants;

import android.os.Environment;

import java.util.Locale;

public abstract class Constants {
    private static String timeLabel = "Current Time";

    static {
        // Runs once when the class loads and before timeScript is built, so a Chinese default
        // locale puts the Chinese label into the script text.
        if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
            timeLabel = "当前时间";
        }
    }
    
    public static final String timeScript = "#!/usr/bin/python3\n" +
            "\n" +
            "import time\n" +
            " \n" +
            "t = time.localtime(time.time())\n" +
            "localtime = time.asctime(t)\n" +
            "str = \"" + timeLabel + ":\" + time.asctime(t)\n" +
            " \n" +
            "print(str)";
    public static final String saveDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
    ).getPath() + "/PythonCompiler";
}
