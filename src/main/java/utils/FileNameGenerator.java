/*
 * Builds a file name from the current local time.
 */
package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileNameGenerator {
    /** A name from the current time, such as "python_20240131_235959". */
    public static String generate() {
        // Locale.US keeps the digits ASCII in any device locale; calls made within the same second
        // return the same name.
        return "python_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
