/*
 * Robolectric tests that run Python programs the way a user does. The code is put where the editor
 * reads it, the compile menu item is tapped, and the console screen that the tap asks for is built
 * from the recorded intent. mainWith and run form the shared path. Each test then polls the
 * console service's session until the program ends and checks its transcript, along with side
 * effects such as the clipboard, the bell's sound pool, an error dialog or the pip screen.
 * Device.prepare and Device.agreePrivacy run before every test.
 */
package coding.yu.pythoncompiler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.TextView;

import app.python.PythonEnvManager;
import coding.yu.pythoncompiler.Device;
import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.XApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RunPythonTest {

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.agreePrivacy();
    }

    private PythonMainActivity mainWith(String code) {
        // Writes with commit, which is synchronous, so the code is stored before setup creates the
        // activity; the tests rely on the editor loading its text from last_code_content.
        XApp.getPreferences().edit().putString("last_code_content", code).commit();
        return Robolectric.buildActivity(PythonMainActivity.class).setup().get();
    }

    /**
     * Returns the controller rather than just the activity, so a test can drive lifecycle changes
     * such as the rotation below.
     */
    private ActivityController<ConsoleActivity> run(PythonMainActivity main) throws InterruptedException {
        shadowOf(main).clickMenuItem(R.id.menu_compile);
        // One-slot array: the lambda may only capture effectively final locals, so it stores the
        // intent here for use after the wait.
        Intent[] started = new Intent[1];
        // Polls rather than reading once, since the start may be recorded only after the click has
        // returned.
        Device.waitFor(() -> (started[0] = Device.nextStarted()) != null);
        return Device.launch(ConsoleActivity.class, started[0]);
    }

    @Test
    public void runShowsOutputAndTakesInputAcrossATurn() throws Exception {
        // The script prompts for a name, greets it, then prints a bell character: the Java text
        // \\a reaches Python as its \a escape.
        ActivityController<ConsoleActivity> screen = run(mainWith("name = input('name? ')\nprint('hello', name)\nprint('\\a')"));
        ConsoleActivity console = screen.get();
        assertTrue(PythonEnvManager.getInstance().isEnvInstalled());
        // Reads the view's private session field to prove the view shows the very session the
        // service holds.
        java.lang.reflect.Field shown = console.emulatorView.getClass().getDeclaredField("session");
        shown.setAccessible(true);
        assertEquals(console.service.getSession(), shown.get(console.emulatorView));
        // Waits for the prompt so the keys below reach the script while it is reading input.
        Device.waitFor(() -> console.service.getSession().getTranscriptText().contains("name?"));
        // Types b, o, x, Delete, b: the Delete erases the x, so the line becomes bob.
        for (int key : new int[]{KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_O, KeyEvent.KEYCODE_X, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_B}) {
            console.emulatorView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        // Copies the current configuration and turns it into a 640 by 360 dp landscape screen.
        Configuration turned = new Configuration(console.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = 640;
        turned.screenHeightDp = 360;
        screen.configurationChange(turned);
        // The same instance after the change shows the console handles rotation itself instead of
        // being recreated, so the half-typed line survives.
        assertSame(console, screen.get());
        // Enter sends bob; the script then prints its greeting and the bell and exits.
        console.emulatorView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Device.waitFor(() -> !console.service.getSession().isRunning());
        String text = console.service.getSession().getTranscriptText();
        // The echoed input follows the prompt on one line and the greeting starts the next line.
        assertTrue(text, text.contains("name? bob\nhello bob"));
        assertFalse(console.isFinishing());
        java.lang.reflect.Field bell = ConsoleActivity.class.getDeclaredField("soundPool");
        bell.setAccessible(true);
        // A bare bell leaves soundPool set; compare the clipboard test, where soundPool stays
        // null.
        assertTrue(bell.get(console) != null);
    }

    @Test
    public void copyRequestReachesClipboardUnshown() throws Exception {
        // The script writes an OSC 52 clipboard request (ESC ] 52 ; c ; then the base64 of copied
        // 42, ended by BEL) and then prints sent 42; 6*7 supplies the 42 in both texts.
        ConsoleActivity console = run(mainWith("import base64, sys\nn = 6*7\n"
                + "sys.stdout.write('\\033]52;c;' + base64.b64encode(('copied ' + str(n)).encode()).decode() + '\\a')\nprint('sent', n)")).get();
        Device.waitFor(() -> !console.service.getSession().isRunning());
        String text = console.service.getSession().getTranscriptText();
        // startsWith shows the escape sequence left nothing visible ahead of the printed line.
        assertTrue(text, text.startsWith("sent 42\n"));
        ClipboardManager clipboard = (ClipboardManager) console.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        java.lang.reflect.Field bell = ConsoleActivity.class.getDeclaredField("soundPool");
        bell.setAccessible(true);
        // Here the BEL only ends the escape sequence, so no bell sound is set up.
        assertNull(bell.get(console));
    }

    @Test
    public void syntaxErrorIsShownOnMainScreen() throws Exception {
        // The missing closing parenthesis causes a SyntaxError, which must be reported before any
        // console opens.
        PythonMainActivity main = mainWith("print('unclosed'");
        shadowOf(main).clickMenuItem(R.id.menu_compile);
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("SyntaxError"));
        assertEquals(null, Device.nextStarted());
    }

    @Test
    public void pipListRunsInConsoleOnceInstalled() throws Exception {
        // Running a one-line program is what installs the environment; the wait ends once the
        // Python binary exists on disk.
        PythonEnvManager.getInstance().submit("print(1)");
        Device.waitFor(() -> new java.io.File(PythonEnvManager.getInstance().getPythonBinPath()).exists());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Device.idle(0);
        SettingActivity.SettingFragment fragment = (SettingActivity.SettingFragment) settings.getFragmentManager().findFragmentById(R.id.layout_content);
        android.preference.Preference pipList = fragment.getPreferenceScreen().findPreference(settings.getString(R.string.pref_key_pip_list));
        // pip list is enabled here only because the install above has finished.
        assertTrue(pipList.isEnabled());
        pipList.performClick(fragment.getPreferenceScreen());
        ConsoleActivity console = Device.launch(ConsoleActivity.class, Device.nextStarted()).get();
        Device.waitFor(() -> !console.service.getSession().isRunning());
        String text = console.service.getSession().getTranscriptText();
        // pip list output begins with its Package header and has a row for pip itself.
        assertTrue(text, text.startsWith("Package") && text.contains("\npip "));
    }
}
