/*
 * Robolectric tests, run with native graphics, that check single editor pieces without the full
 * app screens. They cover SDK id lookups, the cursor animator, selection handles, the line-number
 * tip, AStyle formatting, hit testing across runs of opposite direction, the completion row and
 * the symbol-helper widgets. Every test works on the fresh activity and CodeEditor that setUp
 * builds, so text or scroll state never carries from one test to the next. Only the SDK test
 * touches static state, and it resets that state itself before checking it.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.SdkState;
import app.deviceid.DeviceIds;
import app.format.AStyleFormatter;
import app.init.Sdk;
import coding.yu.compiler.editor.text.Content;
import coding.yu.compiler.editor.widget.CodeEditor;
import coding.yu.compiler.editor.widget.component.completion.HighlightCompletionItemLayout;
import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.widget.CodeHelperItemTextView;
import coding.yu.pythoncompiler.widget.CodeHelperLayout;
import coding.yu.pythoncompiler.widget.DroidSansMonoTextView;
import coding.yu.pythoncompiler.widget.PromptItemLayout;
import coding.yu.pythoncompiler.widget.UnlimitedTextView;
import completion.CompletionItem;
import layout.AbstractTextLayout;
import layout.HitTester;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorPartsTest {
    private Activity activity;
    private CodeEditor editor;

    /**
     * Runs before every test: the activity is driven through its whole setup so the editor has a
     * real, resumed context to attach to.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        editor = new CodeEditor(activity);
    }

    @Test
    public void sdkReportsSupportAndDeviceIds() {
        // Clearing the static flag makes getOuid run before init, which must throw; after init the
        // same call has to return a 36-character id.
        SdkState.initialized = false;
        assertThrows(RuntimeException.class, () -> Sdk.getOuid(activity));
        Sdk.init(activity);
        assertTrue(Sdk.isSupported());
        String ouid = Sdk.getOuid(activity);
        assertEquals(36, ouid.length());
        assertTrue(DeviceIds.isAvailable());
        // The OAID must differ from the OUID yet stay the same across repeated calls.
        assertNotEquals(ouid, DeviceIds.getOaid(activity));
        assertEquals(DeviceIds.getOaid(activity), DeviceIds.getOaid(activity));
    }

    @Test
    public void cursorAnimatesToTheLayoutsLocation() {
        editor.setText("first\nsecond line");
        CursorAnimator animator = new CursorAnimator(editor);
        // Order matters here: the animator takes its position before the selection moves, then is
        // aimed at the new cursor, then started.
        animator.updatePosition();
        editor.setSelection(1, 3);
        animator.animateToCursor();
        animator.start();
        assertTrue(animator.isRunning());
        // Idling the main looper for 300 ms must run the animation to its end, so its duration has
        // to fit within that window.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(animator.isRunning());
        float[] location = editor.getLayout().getLocation(1, 3);
        assertEquals(location[1] + editor.getTextRegionOffset(), animator.getTop(), 0.01f);
        assertEquals(location[0] - editor.getLineSpacingPixels() / 2f, animator.getLeft(), 0.01f);
        assertEquals(editor.getRowHeight(), animator.getLineY(), 0.01f);
    }

    @Test
    public void handlesDrawAndReportTheirBounds() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        List<float[]> bounds = new ArrayList<>();
        CircleHandleDrawable handle = new CircleHandleDrawable(editor);
        // Both calls share one point (100, 50) and differ only in the handle type, 1 and then 0.
        // The callback records the bounds each draw reports.
        handle.draw(canvas, 1, 100, 50, 0, Color.BLUE, (l, t, r, b, type) -> bounds.add(new float[]{l, t, r, b, type}));
        handle.draw(canvas, 0, 100, 50, 0, Color.BLUE, (l, t, r, b, type) -> bounds.add(new float[]{l, t, r, b, type}));
        // Type 1 reports a 20 by 20 box ending at x, from 80 to 100 and from 50 to 70. Type 0 is
        // 20 wide centred on x (90 to 110) and 24 tall (50 to 74).
        assertEquals("[80.0, 50.0, 100.0, 70.0, 1.0]", java.util.Arrays.toString(bounds.get(0)));
        assertEquals("[90.0, 50.0, 110.0, 74.0, 0.0]", java.util.Arrays.toString(bounds.get(1)));
    }

    @Test
    public void tipNamesTheFirstVisibleLine() {
        editor.setText("a\nb\nc\nd\ne\nf\ng");
        editor.scrollTo(0, editor.getRowHeight() * 4);
        assertEquals("Line 5", LineNumberTip.INSTANCE.getTip(editor));
    }

    @Test
    public void astyleFormatsCCode() {
        Content text = new Content("int main()\n{\nreturn 0;\n}\n");
        // The formatter changes the Content in place and accepts null for its other two arguments.
        // Here it only indents the unindented body by four spaces.
        new AStyleFormatter().format(text, null, null);
        assertEquals("int main()\n{\n    return 0;\n}\n", text.toString());
    }

    @Test
    public void hitTestFindsOffsetsInLtrAndRtlRuns() {
        editor.setText("hello\n\u05e9\u05dc\u05d5\u05dd abc");
        AbstractTextLayout layout = (AbstractTextLayout) editor.getLayout();
        Paint paint = editor.getTextPaint();
        Content text = editor.getText();
        float he = paint.measureText("he");
        assertEquals(2, HitTester.INSTANCE.getOffsetAtX(editor, layout, text, 0, 0, 5, he + 1));
        assertEquals(he, HitTester.INSTANCE.measureRange(editor, layout, text, 0, 0, 5, 2), 0.01f);
        float rtlRun = paint.measureText("\u05e9\u05dc\u05d5\u05dd ");
        assertEquals(0, HitTester.INSTANCE.getOffsetAtX(editor, layout, text, 1, 0, 8, rtlRun - 0.5f));
        assertEquals(5, HitTester.INSTANCE.getOffsetAtX(editor, layout, text, 1, 0, 8, 0.5f));
        // Going 0.9 of an "a" width past the run lands after that character, at offset 6.
        // measureRange for offset 0 then returns the full run width, because offset 0 sits at the
        // run's right edge.
        assertEquals(6, HitTester.INSTANCE.getOffsetAtX(editor, layout, text, 1, 0, 8, rtlRun + paint.measureText("a") * 0.9f));
        assertEquals(rtlRun, HitTester.INSTANCE.measureRange(editor, layout, text, 1, 0, 8, 0), 0.01f);
        // An x far beyond the text clamps to the row end, 8.
        assertEquals(8, HitTester.INSTANCE.getOffsetAtX(editor, layout, text, 1, 0, 8, 10_000));
        // A row that ends before the line's last run gives its measurer back too.
        assertEquals(0, HitTester.INSTANCE.getOffsetAtX(editor, layout, text, 1, 0, 5, 10_000));
        // After all these calls the render context still holds exactly one measurer, so each call
        // reuses the same one instead of leaving extras behind.
        assertEquals(1, editor.getRenderContext().measurers.size());
        // A row whose minimum is greater than its maximum is rejected, and the message names both
        // bounds.
        IllegalArgumentException reversed = assertThrows(IllegalArgumentException.class,
                () -> HitTester.INSTANCE.getOffsetAtX(editor, layout, text, 0, 5, 2, 1));
        assertTrue(reversed.getMessage(), reversed.getMessage().contains("maximum 2 is less than minimum 5"));
        editor.setText("\u05e9\u05dc\u05d5\u05dd \u05e2\u05d5\u05dc\u05dd");
        // On a line made entirely of such characters, asking for offset 40, well past the row end
        // of 9, measures as 0.
        assertEquals(0, HitTester.INSTANCE.measureRange(editor, (AbstractTextLayout) editor.getLayout(), editor.getText(), 0, 0, 9, 40), 0.01f);
    }

    @Test
    public void completionRowHighlightsTheMatchedPrefix() {
        HighlightCompletionItemLayout row = new HighlightCompletionItemLayout(activity);
        row.setColors(Color.BLACK, Color.GRAY, Color.LTGRAY, Color.RED);
        // The red span must end at 2, the item's second argument, and it uses the fourth colour
        // passed to setColors. The second child shows the third argument in quotes after a space.
        row.setCompletionItem(new CompletionItem("print", 2, "print()"));
        Spanned name = (Spanned) ((TextView) row.getChildAt(0)).getText();
        ForegroundColorSpan span = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, span.getForegroundColor());
        assertEquals(2, name.getSpanEnd(span));
        assertEquals(" \"print()\"", ((TextView) row.getChildAt(1)).getText().toString());
    }

    @Test
    public void controlsShowTheirText() {
        CodeHelperLayout helper = new CodeHelperLayout(activity, null);
        ViewGroup grid = helper.findViewById(R.id.grid_layout);
        // The helper grid holds 24 keys. Child 1 is the braces key and child 0 reports four
        // spaces.
        assertEquals(24, grid.getChildCount());
        List<String> clicks = new ArrayList<>();
        // The listener receives each key's text and an offset, recorded together: the braces key
        // gives -1 and the first key gives 0.
        helper.setOnCodeHelperClickListener((view, text, offset) -> clicks.add(text + offset));
        CodeHelperItemTextView braces = (CodeHelperItemTextView) grid.getChildAt(1);
        assertEquals("{}", braces.getText().toString());
        // A touch down switches the key to the touch colour, and the matching up restores the
        // default colour.
        braces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(activity.getColor(R.color.layout_helper_item_touch_color), braces.getCurrentTextColor());
        braces.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(activity.getColor(R.color.layout_helper_item_default_color), braces.getCurrentTextColor());
        braces.performClick();
        grid.getChildAt(0).performClick();
        assertEquals(List.of("{}-1", "    0"), clicks);

        PromptItemLayout prompt = new PromptItemLayout(activity, null);
        prompt.setCodeText("abc");
        assertEquals(" \"abc\"", ((TextView) prompt.getChildAt(0)).getText().toString());
        assertNotNull(new DroidSansMonoTextView(activity, null).getTypeface());

        UnlimitedTextView unlimited = new UnlimitedTextView(activity, null);
        unlimited.setText("a long line that does not wrap at all");
        // Even with an AT_MOST limit of 40 px, the view measures wider than 40 and keeps the text
        // on one line.
        unlimited.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.AT_MOST));
        assertTrue(unlimited.getMeasuredWidth() > 40);
        assertEquals(1, unlimited.getLineCount());
    }
}
