/*
 * Writes a String to a file path, replacing any existing content.
 */
package utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class TextFileWriter {
    public static void write(String path, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            // getBytes uses the platform's default charset.
            out.write(text.getBytes());
        }
    }
}
