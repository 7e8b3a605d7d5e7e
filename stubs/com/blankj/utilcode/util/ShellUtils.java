package com.blankj.utilcode.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Stand-in for the utilcode library (com.blankj:utilcodex), served only as an AAR:  runs a command with sh. */
public final class ShellUtils {

    public static CommandResult execCmd(String command, boolean isRooted) {
        return execCmd(command, null, isRooted);
    }

    /** envp, when given, is the whole environment of the shell ("NAME=value" each). */
    public static CommandResult execCmd(String command, List<String> envp, boolean isRooted) {
        try {
            String[] env = envp == null ? null : envp.toArray(new String[0]);
            Process process = Runtime.getRuntime().exec(new String[]{isRooted ? "su" : "sh"}, env);
            try (OutputStream in = process.getOutputStream()) {
                in.write((command + "\nexit\n").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream err = new ByteArrayOutputStream();
            Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
            errReader.start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(process.getInputStream(), out);
            errReader.join();
            int result = process.waitFor();
            return new CommandResult(result, out.toString("UTF-8").trim(), err.toString("UTF-8").trim());
        } catch (IOException | InterruptedException e) {
            // On a failed start or an interrupt, errorMsg carries the exception's message here,
            // while utilcode returns an empty errorMsg with result -1.
            return new CommandResult(-1, "", String.valueOf(e.getMessage()));
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[4096];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException ignored) {
        }
    }

    public static class CommandResult {
        public int result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            return "result: " + result + "\nsuccessMsg: " + successMsg + "\nerrorMsg: " + errorMsg;
        }
    }
}
