package net.sourceforge.astyle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AStyle's Java binding to its native library (not served): hands the text and the
 * options to the astyle program and returns what it prints.
 */
public class AStyleInterface {
    private static final AStyleInterface INSTANCE = new AStyleInterface();

    public static AStyleInterface getInstance() {
        return INSTANCE;
    }

    /**
     * Runs an external astyle process instead of the native library, and ignores errors from it. A
     * failed start, an I/O error, an interrupt or a non-zero exit returns textIn unchanged.
     */
    public String nativeAStyleMain(String textIn, String options) {
        List<String> command = new ArrayList<>();
        command.add("astyle");
        command.add("--quiet");
        for (String option : options.trim().split("\\s+")) {
            if (!option.isEmpty()) {
                command.add(option);
            }
        }
        try {
            Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = process.getOutputStream()) {
                in.write(textIn.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream stdout = process.getInputStream()) {
                stdout.transferTo(out);
            }
            return process.waitFor() == 0 ? out.toString(StandardCharsets.UTF_8) : textIn;
        } catch (IOException | InterruptedException e) {
            return textIn;
        }
    }
}
