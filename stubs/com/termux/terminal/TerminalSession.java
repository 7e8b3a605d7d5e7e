package com.termux.terminal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the Termux terminal library (not served): runs the process on pipes, without a pty,
 * and keeps what it prints. Input is handled as a terminal's line discipline would: echoed,
 * Backspace erases, Enter sends the line. Session events reach the callback on the main thread.
 */
public final class TerminalSession {

    public interface SessionChangedCallback {
        void onTextChanged(TerminalSession changedSession);

        void onTitleChanged(TerminalSession changedSession);

        void onSessionFinished(TerminalSession finishedSession);

        void onClipboardText(TerminalSession session, String text);

        void onBell(TerminalSession session);

        void onColorsChanged(TerminalSession session);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder transcript = new StringBuilder();
    private final StringBuilder line = new StringBuilder();
    private static final String COPY_REQUEST = "\u001b]52;";
    private final StringBuilder unfinished = new StringBuilder();
    private final SessionChangedCallback callback;
    private Process process;
    private OutputStream input;
    private int exitStatus;
    private boolean running;

    public TerminalSession(String shellPath, String cwd, String[] args, String[] env, SessionChangedCallback changeCallback) {
        this.callback = changeCallback;
        List<String> command = new ArrayList<>();
        command.add(shellPath);
        command.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(command).directory(new File(cwd)).redirectErrorStream(true);
        builder.environment().clear();
        for (String entry : env) {
            int eq = entry.indexOf('=');
            builder.environment().put(entry.substring(0, eq), entry.substring(eq + 1));
        }
        try {
            process = builder.start();
            input = process.getOutputStream();
            running = true;
            Thread reader = new Thread(this::readOutput, "TermSessionOutputReader");
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            append(e.getMessage() + "\n");
            exitStatus = -1;
            mainHandler.post(() -> callback.onSessionFinished(this));
        }
    }

    private void readOutput() {
        char[] buffer = new char[4096];
        try (Reader out = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            for (int n; (n = out.read(buffer)) > 0; ) {
                String text = takeCopyRequests(new String(buffer, 0, n));
                if (text.indexOf('\u0007') >= 0) {
                    mainHandler.post(() -> callback.onBell(this));
                    text = text.replace("\u0007", "");
                }
                append(text);
                mainHandler.post(() -> callback.onTextChanged(this));
            }
            exitStatus = process.waitFor();
        } catch (IOException | InterruptedException e) {
            exitStatus = -1;
        }
        running = false;
        append("\n[Process completed (code " + exitStatus + ")]");
        mainHandler.post(() -> {
            callback.onTextChanged(this);
            callback.onSessionFinished(this);
        });
    }

    /**
     * Takes a terminal's copy requests (OSC 52: ESC ] 52 ; targets ; base64 text, ended by BEL or
     * ESC \\) out of the output and hands their text to onClipboardText; a request that a read
     * cut off waits for the next read.
     */
    private String takeCopyRequests(String output) {
        String text = unfinished.append(output).toString();
        unfinished.setLength(0);
        StringBuilder shown = new StringBuilder();
        int from = 0;
        for (int start; (start = text.indexOf(COPY_REQUEST, from)) >= 0; ) {
            shown.append(text, from, start);
            int bel = text.indexOf('\u0007', start);
            int st = text.indexOf("\u001b\\", start);
            int end = bel < 0 ? st : st < 0 ? bel : Math.min(bel, st);
            if (end < 0) {
                unfinished.append(text, start, text.length());
                return shown.toString();
            }
            String request = text.substring(start + COPY_REQUEST.length(), end);
            try {
                String copied = new String(Base64.getDecoder().decode(request.substring(request.indexOf(';') + 1)), StandardCharsets.UTF_8);
                mainHandler.post(() -> callback.onClipboardText(this, copied));
            } catch (IllegalArgumentException notBase64) {
                // A query ("?") or a broken request copies nothing.
            }
            from = end == bel ? end + 1 : end + 2;
        }
        int esc = text.lastIndexOf('\u001b');
        if (esc >= from && COPY_REQUEST.startsWith(text.substring(esc))) {
            unfinished.append(text, esc, text.length());
            return shown.append(text, from, esc).toString();
        }
        return shown.append(text, from, text.length()).toString();
    }

    private synchronized void append(String text) {
        transcript.append(text);
    }

    /** Writes what the user typed: echoed, Backspace (DEL) erases, Enter (CR or LF) sends the line. */
    public synchronized void write(String data) {
        for (char c : data.toCharArray()) {
            if (c == '\r' || c == '\n') {
                transcript.append('\n');
                send(line.append('\n').toString());
                line.setLength(0);
            } else if (c == '\u007f' || c == '\b') {
                if (line.length() > 0) {
                    line.setLength(line.length() - 1);
                    transcript.setLength(transcript.length() - 1);
                }
            } else {
                line.append(c);
                transcript.append(c);
            }
        }
        mainHandler.post(() -> callback.onTextChanged(this));
    }

    private void send(String text) {
        if (!running) {
            return;
        }
        try {
            input.write(text.getBytes(StandardCharsets.UTF_8));
            input.flush();
        } catch (IOException ignored) {
        }
    }

    public synchronized String getTranscriptText() {
        return transcript.toString();
    }

    public boolean isRunning() {
        return running;
    }

    public int getExitStatus() {
        return exitStatus;
    }

    public void finishIfRunning() {
        if (running) {
            process.destroy();
        }
    }
}
