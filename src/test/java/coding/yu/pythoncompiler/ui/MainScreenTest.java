/*
 * Robolectric tests with native graphics for the main editing screen. setUp seeds the stored code
 * with "x = 1" and keeps the activity controller, so tests can pause and resume it. The tests
 * cover the line indicator and syntax colours after edits, autosave timing and saving on pause,
 * the code size preference, the paged symbol keyboard with its cursor, undo and swipe keys, gutter
 * line counts after edits through the input connection, and the confirmation dialogs of Clear and
 * Hello World. Private indicator state is read by reflection, and keyboard keys are found by page,
 * row and column.
 */
package coding.yu.pythoncompiler.ui;

import static coding.yu.pythoncompiler.Device.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.viewpager.widget.ViewPager;

import app.constants.Constants;
import coding.yu.pythoncompiler.Device;
import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.XApp;
import coding.yu.pythoncompiler.widget.CodeEditText;
import coding.yu.pythoncompiler.widget.CodeLayout;
import coding.yu.pythoncompiler.widget.LineNumIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private ActivityController<PythonMainActivity> controller;
    private PythonMainActivity main;
    private CodeEditText edit;

    @Before
    public void setUp() throws Exception {
        Device.prepare();
        Device.agreePrivacy();
        XApp.getPreferences().edit().putString("last_code_content", "x = 1").commit();
        controller = Robolectric.buildActivity(PythonMainActivity.class).setup();
        main = controller.get();
        edit = ((CodeLayout) main.findViewById(R.id.code_editor)).getEditText();
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * would not be found.
     */
    private static int field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(target);
    }

    /**
     * Keys sit seven to a row, so row 1, column 4 is child 11 of the pager's first child once the
     * page is selected.
     */
    private View key(int page, int row, int column) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(page);
        return ((ViewGroup) pager.getChildAt(0)).getChildAt(row * 7 + column);
    }

    @Test
    public void editorShowsSavedCodeFollowsEditsAndSaves() throws Exception {
        assertEquals("x = 1", edit.getText().toString());
        edit.getText().append("\nif x:\n    print(\"hi\")");
        edit.setSelection(edit.length());
        // Ending the batch edit is what makes the line indicator and highlighting catch up with
        // the appended text.
        edit.onEndBatchEdit();
        LineNumIndicator lines = main.findViewById(R.id.line_indicator);
        assertEquals(3, field(lines, "lineCount"));
        assertEquals(2, field(lines, "currentLine"));
        ForegroundColorSpan[] spans = edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class);
        int ifStart = edit.getText().toString().indexOf("if");
        boolean ifColoured = false;
        for (ForegroundColorSpan span : spans) {
            // Looks for a span covering exactly the two letters of "if" in the program-control
            // colour.
            ifColoured |= edit.getText().getSpanStart(span) == ifStart && edit.getText().getSpanEnd(span) == ifStart + 2
                    && span.getForegroundColor() == main.getColor(R.color.code_program_control);
        }
        assertTrue(ifColoured);

        // The edit is not yet stored at 9000 ms but is stored by 10100 ms, and the toolbar
        // subtitle then reports the auto save.
        idle(9000);
        assertEquals("x = 1", XApp.getPreferences().getString("last_code_content", null));
        idle(1100);
        assertTrue(XApp.getPreferences().getString("last_code_content", null).endsWith("print(\"hi\")"));
        assertTrue(((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getSubtitle().toString().startsWith("Auto saved at"));

        edit.getText().append("\n# more");
        // Pausing stores the latest text at once, without waiting for the autosave delay.
        controller.pause();
        assertTrue(XApp.getPreferences().getString("last_code_content", null).endsWith("# more"));

        // The licence check runs as written and lets the screen stay.
        Thread.sleep(300);
        idle(0);
        assertFalse(main.isFinishing());
    }

    @Test
    public void codeSizeFromSettingsApplies() {
        XApp.getPreferences().edit().putInt("KEY_EDITOR_CODE_SIZE", 40).commit();
        // Pausing and resuming makes the screen read the size preference again, and the editor's
        // text size becomes 40.
        controller.pause().resume();
        assertEquals(40f, edit.getTextSize(), 0.01f);
    }

    @Test
    public void symbolKeyboardInsertsMovesUndoesAndSwipes() {
        View root = main.getWindow().getDecorView();
        // The decor view needs a real size so the keyboard pages and their keys are laid out and
        // can take clicks.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        edit.setSelection(1);
        // With the cursor after "x", the first key inserts four spaces and leaves the cursor at 5.
        // The next two keys move it left to 4 and right to 5, then undo removes the spaces and
        // redo puts them back.
        key(0, 0, 0).performClick();
        assertEquals("x     = 1", edit.getText().toString());
        assertEquals(5, edit.getSelectionStart());
        key(0, 1, 4).performClick();
        assertEquals(4, edit.getSelectionStart());
        key(0, 1, 6).performClick();
        assertEquals(5, edit.getSelectionStart());
        key(0, 0, 4).performClick();
        assertEquals("x = 1", edit.getText().toString());
        key(0, 0, 6).performClick();
        assertEquals("x     = 1", edit.getText().toString());
        edit.setSelection(0);
        // On page 1, the key at row 0, column 4 inserts "[]" at offset 0.
        key(1, 0, 4).performClick();
        assertEquals("[]x     = 1", edit.getText().toString());
        ((CodeLayout) main.findViewById(R.id.code_editor)).setCodeContent("ab\ncd");
        edit.setSelection(4);
        key(0, 0, 5).performClick();
        assertEquals(1, edit.getSelectionStart());
        key(0, 1, 5).performClick();
        assertEquals(4, edit.getSelectionStart());

        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(0);
        // A leftward swipe from x 600 to x 100 across a 700 px pager turns to page 1, and the
        // second indicator takes the indicator colour.
        pager.layout(0, 0, 700, 200);
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300, 50, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 50, 0));
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getColor(R.color.layout_code_helper_indicator),
                ((android.graphics.drawable.ColorDrawable) main.findViewById(R.id.view_indicator_2).getBackground()).getColor());
    }

    @Test
    public void gutterAndColoursFollowEveryLineAndEdit() throws Exception {
        CodeLayout code = main.findViewById(R.id.code_editor);
        code.setCodeTextSize(48);
        // At size 48 the 91-character first line still counts as one layout line, so the three
        // lines stay three, and each line is one line height tall.
        code.setCodeContent("message = \"" + "abcdefghij".repeat(8) + "\"\nprint(\"\u4f60\u597d\")\nb = 2");
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertEquals(3, edit.getLayout().getLineCount());
        assertEquals(edit.getLineHeight(), edit.getLayout().getLineTop(2) - edit.getLayout().getLineTop(1));

        LineNumIndicator lines = main.findViewById(R.id.line_indicator);
        edit.setSelection(edit.getText().toString().indexOf('\n'));
        edit.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(0, 1);
        assertEquals(2, field(lines, "lineCount"));
        // No default input method is set here: an empty composition still goes through.
        assertTrue(edit.onCreateInputConnection(new EditorInfo()).setComposingText("", 0));

        code.setCodeContent("if x:");
        edit.setSelection(0);
        // The key inserts one character at the start of "if x:", and the whole six-character line
        // then carries a single span in the comment colour.
        key(1, 1, 3).performClick();
        ForegroundColorSpan[] spans = edit.getText().getSpans(0, edit.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(main.getColor(R.color.code_comment), spans[0].getForegroundColor());
        assertEquals(6, edit.getText().getSpanEnd(spans[0]));
    }

    @Test
    public void clearAndHelloWorldAskFirst() {
        edit.getText().append("\n# edited");
        shadowOf(main).clickMenuItem(R.id.menu_clear);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button keeps the edited text. The positive one empties the editor, and
        // autosave later stores the empty string.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertEquals("x = 1\n# edited", edit.getText().toString());
        shadowOf(main).clickMenuItem(R.id.menu_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("", edit.getText().toString());
        idle(10000);
        assertEquals("", XApp.getPreferences().getString("last_code_content", null));
        shadowOf(main).clickMenuItem(R.id.menu_hello_world);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Constants.timeScript, edit.getText().toString());
    }
}
