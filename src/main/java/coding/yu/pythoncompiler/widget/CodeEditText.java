/*
 * Python-highlighting edit text. After each batch edit it tokenizes the text and recolors it with
 * ForegroundColorSpans by token type. It then splits the text into lines and pushes the line count
 * and cursor line to an attached BaseIndicator, and onDraw paints a band behind the cursor line
 * before the text. Scroll changes go to the indicator as well. The input connection is wrapped so
 * that one input method, matched by package name, cannot clear composing text with an empty
 * string.
 */
package coding.yu.pythoncompiler.widget;

import lexer.TokenType;
import lexer.Token;
import lexer.Tokenizer;
import lexer.PythonTokenizer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

import coding.yu.pythoncompiler.R;

import java.util.ArrayList;
import java.util.List;

public class CodeEditText extends AppCompatEditText {


    /**
     * Fills the shared tokens list on each highlight pass.
     */
    private Tokenizer tokenizer = new PythonTokenizer();
    private static Typeface codeTypeface = Typeface.MONOSPACE;
    private BaseIndicator indicator;
    private int programControlColor;// if
    private int dataTypeColor;// int
    private int otherColor;// System
    private int stringColor;//""
    private int commentColor;// //

    private int textColor;
    private Paint cursorLinePaint;
    /**
     * Text of the last tokenized pass; highlightSyntax returns early while the text still equals
     * it.
     */
    private String lastText = "";
    private List<Token> tokens = new ArrayList<>();
    /**
     * Each entry keeps its trailing '\n', so summing entry lengths gives character offsets;
     * updateCursorLine depends on this.
     */
    private List<String> lines = new ArrayList<>();
    private int cursorLine;
    private boolean fromSetContent;
    private String systemInputMethod;

    /**
     * Gap between the font's top and ascent, added to the cursor band's y so the band lines up
     * with the text rows.
     */
    private int ascentOffset;

    static {
        try {
            // Loaded once for all instances; if loading throws, the monospace default stays.
            codeTypeface = Typeface.createFromFile("/system/fonts/DroidSansMono.ttf");
        } catch (Exception e) {
            // 字体加载失败，使用默认等宽字体
            e.printStackTrace();
        }
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One row per line at one line height, as the indicator and the cursor band count them.
        setHorizontallyScrolling(true);
        setFallbackLineSpacing(false);
        cursorLinePaint = new Paint();
        initColors();
    }

    /**
     * Only these five token types get a span; every other token keeps the view's normal text
     * color.
     */
    private boolean isHighlightedType(TokenType type) {
        if (type == TokenType.KEYWORD2) return true;
        if (type == TokenType.KEYWORD) return true;
        if (type == TokenType.TYPE) return true;
        if (type == TokenType.STRING) return true;
        if (type == TokenType.COMMENT) return true;
        return false;
    }

    /**
     * Rebuilds lines and derives the row count. Example: "a\nb" gives ["a\n","b"] and count 2;
     * "a\n" gives ["a\n"], and the trailing newline adds an empty row, so count 2. Empty text
     * gives count 0.
     */
    private void updateLineCount() {
        lines.clear();
        String text = getText().toString();
        int start = 0;
        int end = 0;
        for (int i = 0; i < text.length(); i++) {
            end++;
            if (text.charAt(i) == '\n') {
                lines.add(text.subSequence(start, end).toString());
                start = end;
            }
        }
        // Keeps a last line that has no newline.
        if (start != end) {
            lines.add(text.subSequence(start, end).toString());
        }
        int lineCount = lines.size();
        if (lines.size() > 0) {
            if (lines.get(lines.size() - 1).endsWith("\n")) {
                lineCount++;
            }
        }
        // The indicator is told only on change; lineCount starts at 0, so empty text never
        // notifies it.
        if (lineCount != this.lineCount) {
            this.lineCount = lineCount;
            if (indicator != null) {
                indicator.setLineCount(lineCount);

            }
        }
    }

    private void drawCursorLine(Canvas canvas, int line) {
        canvas.drawRect(0, line * getLineHeight() + getPaddingTop() + ascentOffset, Integer.MAX_VALUE, (line + 1) * getLineHeight() + getPaddingTop() + ascentOffset, cursorLinePaint);
    }

    private int lineCount;

    /**
     * Unlisted types fall back to textColor.
     */
    private int colorForType(TokenType type) {
        if (type == TokenType.KEYWORD2) return programControlColor;// if
        if (type == TokenType.KEYWORD) return dataTypeColor;// int
        if (type == TokenType.TYPE) return otherColor;// System
        if (type == TokenType.STRING) return stringColor;//""
        if (type == TokenType.COMMENT) return commentColor;// //
        return textColor;
    }

    /**
     * 获取系统默认的输入法
     *
     * @param context
     * @return
     */
    public static String getDefaultInputMethod(Context context) {
        // This setting holds a flattened component name "package/class"; only the package part is
        // returned, or null when the setting is unset or empty.
        String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);

        if (!TextUtils.isEmpty(defaultInputMethod)) {
            return defaultInputMethod.split("/")[0];
        }
        return null;
    }

    /**
     * Besides colors it sets the typeface and reads the default input method once, so a later
     * input method switch is not seen by this view.
     */
    private void initColors() {
        setTypeface(codeTypeface);
        Resources res = getResources();
        programControlColor = res.getColor(R.color.code_program_control);
        dataTypeColor = res.getColor(R.color.code_data_type);
        otherColor = res.getColor(R.color.code_other);
        stringColor = res.getColor(R.color.code_string);
        commentColor = res.getColor(R.color.code_comment);
        textColor = res.getColor(R.color.common_text);
        cursorLinePaint.setColor(res.getColor(R.color.cursor_line_bg));
        systemInputMethod = getDefaultInputMethod(getContext());
    }

    @Override
    public boolean isSuggestionsEnabled() {
        // Turns off the text view's suggestion handling, which has no use for code.
        return false;
    }

    /**
     * 更新行高亮变量，若光标所在行变化，则更新indicator属性
     */
    public void updateCursorLine() {
        int cursorPosition = Selection.getSelectionStart(getText());
        int startIndex = 0;
        for (int i = 0; i < this.lines.size(); i++) {
            int lineLength = this.lines.get(i).length();
            startIndex += lineLength;
            if (cursorPosition >= startIndex) {
                continue;
            } else if (indicator != null) {
                if (this.cursorLine != i) {
                    this.cursorLine = i;
                    indicator.setCursorLine(i);
                    invalidate();
                }
            }
            // Returns once the cursor's line is found, whether or not it changed.
            return;
        }

        // Reached only when the cursor sits at the very end of the text.
        if (startIndex == cursorPosition) {
            if (TextUtils.isEmpty(getText())) {
                if (indicator != null) {
                    indicator.setCursorLine(0);
                    cursorLine = 0;
                }
                return;
            }
            // Text "ab\n" with cursor 3 ends on '\n', so the cursor is on the empty row after it,
            // index lines.size() = 1; otherwise it is on the last line.
            int line = getText().charAt(cursorPosition - 1) == '\n' ?
                    this.lines.size() : this.lines.size() - 1;

            if (indicator != null) {
                if (line != cursorLine) {
                    cursorLine = line;
                    indicator.setCursorLine(line);
                }
            }
            invalidate();
        }
    }


    /**
     * Measures ascentOffset from the paint's font metrics, then hands the indicator the same
     * metrics and band color so its rows match the editor's. Passing null detaches it but leaves
     * ascentOffset unchanged.
     */
    public void setIndicator(BaseIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            Paint.FontMetricsInt fm = getPaint().getFontMetricsInt();
            this.ascentOffset = Math.abs(fm.top - fm.ascent);

            this.indicator.setTextMetrics(getPaint().getTextSize(), getLineHeight(), ascentOffset);
            this.indicator.setHighlightColor(cursorLinePaint.getColor());
            this.refreshIndicators();
        }
    }

    /**
     * Re-tokenizes only when the text changed. A tokenizer exception is swallowed, so any tokens
     * added before it still get colored. token.getSpan() is used as the span's end offset.
     */
    public void highlightSyntax() {
        if (TextUtils.equals(lastText, getText())) {
            return;
        }
        lastText = getText().toString();
        tokens.clear();
        try {
            tokenizer.tokenize(getText().toString(), tokens);
        } catch (Throwable t) {
            //do nothing
        }

        // Removes every foreground span on the text, not only ones this method added.
        ForegroundColorSpan[] spans = getText().getSpans(0, getText().length(), ForegroundColorSpan.class);
        for (int i = 0; i < spans.length; i++) {
            getText().removeSpan(spans[i]);
        }
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            if (isHighlightedType(token.type)) {
                int color = colorForType(token.type);
                // Exclusive on both ends, so text typed at a token's edge stays uncolored until
                // the next pass.
                getText().setSpan(new ForegroundColorSpan(color), token.start, token.getSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Order matters: updateCursorLine reads the lines that updateLineCount rebuilds.
     */
    public void refreshIndicators() {
        updateLineCount();
        updateCursorLine();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the text paints over the band; exceptions from the text
        // drawing are swallowed.
        drawCursorLine(canvas, cursorLine);
        try {
            super.onDraw(canvas);
        } catch (Exception e) {

        }

    }

    @Override
    public void onEndBatchEdit() {
        super.onEndBatchEdit();
        // Highlighting and indicators follow every batch edit, also one that leaves the cursor
        // where it was (a forward delete).
        this.highlightSyntax();
        fromSetContent = false;
        this.refreshIndicators();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.indicator != null) {
            // Lets the indicator scroll in step with the text.
            this.indicator.setScrollOffset(l, t);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Field initializers run only after the superclass constructor, so these checks cover a
        // selection change fired while that constructor is still running.
        if (this.lines != null && this.tokens != null && this.lastText != null) {
            this.refreshIndicators();
        }
    }

    /**
     * 获取光标所在行
     *
     * @return 从 0 开始
     */
    public int getCursorLineIndex() {
        return cursorLine;
    }

    /**
     * 设置从 setContent 方法
     *
     * @param fromSetContent
     */
    public void setFromSetContent(boolean fromSetContent) {
        this.fromSetContent = fromSetContent;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Every input method connection passes through the wrapper below.
        return new GuardedInputConnection(super.onCreateInputConnection(editorInfo));
    }

    class GuardedInputConnection extends InputConnectionWrapper {
        public GuardedInputConnection(InputConnection target) {
            // Passes true so the wrapped connection may be replaced later.
            super(target, true);
        }

        @Override
        public boolean setComposingText(CharSequence text, int newCursorPosition) {
            // For the matched input method, empty composing text with cursor position 0 is
            // reported as handled but never reaches the editor, so the current composition is not
            // cleared this way.
            if (TextUtils.isEmpty(text) && newCursorPosition == 0) {
                if (isSogouInput()) {
                    return true;
                } else {
                    return super.setComposingText(text, newCursorPosition);
                }
            } else {
                return super.setComposingText(text, newCursorPosition);
            }
        }

        private boolean isSogouInput() {
            return "com.sohu.inputmethod.sogou".equals(systemInputMethod);
        }

    }
}
