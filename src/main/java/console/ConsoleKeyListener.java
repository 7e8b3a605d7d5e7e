/*
 * Turns key presses on the console view into text written to the service's terminal session. Key
 * releases are ignored, and so is any key that arrives while there is no session to take it.
 */
package console;

import android.view.KeyEvent;
import android.view.View;

import coding.yu.pythoncompiler.ui.ConsoleActivity;

import com.termux.terminal.TerminalSession;

/**
 * Sends the keys typed on the console's terminal view to the running program: characters as they
 * are, Enter as CR and Backspace as DEL.
 */
public class ConsoleKeyListener implements View.OnKeyListener {
    private final ConsoleActivity activity;

    public ConsoleKeyListener(ConsoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so each press is written once; returning false leaves the
        // event to the view while no service is bound yet.
        if (event.getAction() != KeyEvent.ACTION_DOWN || activity.service == null) {
            return false;
        }
        TerminalSession session = activity.service.getSession();
        if (session == null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            session.write("\r");
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            session.write("\u007f");
        } else {
            int c = event.getUnicodeChar();
            // Zero means the key has no character, such as an arrow or a modifier, so the event
            // goes on unhandled.
            if (c == 0) {
                return false;
            }
            // Character.toChars gives two chars for a code point above the basic plane.
            session.write(new String(Character.toChars(c)));
        }
        return true;
    }
}
