/*
 * Robolectric tests for the main screen's Save as and Open menu items. setUp prepares the device,
 * records privacy consent and stores the code that the editor loads on start, so Save as has known
 * text to write. Save as is checked for its default name, the location it reports, the file it
 * writes under external storage and the toasts for success and failure. Open is checked from the
 * document request, through the overwrite warning, to the editor text decoded with the charset
 * chosen in preferences.
 */
package coding.yu.pythoncompiler.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import coding.yu.pythoncompiler.Device;
import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.XApp;
import coding.yu.pythoncompiler.widget.CodeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    private PythonMainActivity main;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.agreePrivacy();
        // This stored text is what the editor shows at launch and what Save as must write to the
        // file.
        XApp.getPreferences().edit().putString("last_code_content", "print('saved')").commit();
        main = Robolectric.buildActivity(PythonMainActivity.class).setup().get();
    }

    @Test
    public void saveAsWritesTheCodeThroughTheMediaStore() throws Exception {
        shadowOf(main).clickMenuItem(R.id.menu_save_as);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edit_file_name);
        // The suggested name is "python_" followed by 8 digits, an underscore and 6 digits, ending
        // in ".py".
        assertTrue(name.getText().toString().matches("python_\\d{8}_\\d{6}\\.py"));
        name.setText("mine.py");
        assertEquals("Saved at: Download/PythonCompiler/mine.py", ((TextView) dialog.findViewById(R.id.text_save_local)).getText().toString());
        // The buttons are found by position: the second child of the name field's grandparent is
        // the button row, and its child 1 is the one that saves. Changing the dialog layout breaks
        // this lookup.
        LinearLayout buttons = (LinearLayout) ((LinearLayout) name.getParent().getParent()).getChildAt(1);
        ((Button) buttons.getChildAt(1)).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/PythonCompiler/mine.py");
        assertEquals("print('saved')", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertEquals(main.getString(R.string.has_saved), ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.menu_save_as);
        name = ShadowDialog.getLatestDialog().findViewById(R.id.edit_file_name);
        // With an empty name the save fails, and the toast begins "Save failed: /" followed by a
        // path.
        name.setText("");
        ((Button) ((LinearLayout) ((LinearLayout) name.getParent().getParent()).getChildAt(1)).getChildAt(1)).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Save failed: /"));
    }

    @Test
    public void openReadsTheDocumentInTheChosenCharset() throws Exception {
        // The charset preference is set to GBK and the file is written in GBK, so the editor shows
        // the expected text only if it decodes with the chosen charset.
        XApp.getPreferences().edit().putString(main.getString(R.string.pref_key_charset), "GBK").commit();
        File file = new File(main.getCacheDir(), "gbk.py");
        Files.write(file.toPath(), "print('你好')".getBytes(Charset.forName("GBK")));
        shadowOf(main).clickMenuItem(R.id.menu_open);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());
        // Hands the file's Uri back as the picker's result, and the activity answers with the
        // overwrite warning.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.open_overwrite_warning), ((TextView) warning.findViewById(android.R.id.message)).getText().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling with zero delay runs whatever the confirmation posted, so the editor holds the
        // file's text before it is read back.
        Device.idle(0);
        assertEquals("print('你好')", ((CodeLayout) main.findViewById(R.id.code_editor)).getCode());
    }
}
