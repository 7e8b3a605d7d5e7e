/*
 * Quick-input panel. It inflates a layout and fills its grid with one text key per entry of a
 * static 4×6 table, built in the static initializer. Each entry pairs a visible label with text to
 * insert and a cursor offset. A click hands the insert text and offset to the listener, which
 * performs the insertion.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import coding.yu.pythoncompiler.R;

/**
 * 快捷输入布局
 */
public class CodeHelperLayout extends FrameLayout {
    private OnCodeHelperClickListener listener;

    public CodeHelperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_code_helper, this);
        GridLayout grid = findViewById(R.id.grid_layout);
        // The loops cover the whole table, so every cell must hold a KeyItem or the constructor
        // throws a NullPointerException; all 24 are filled below.
        for (int i = 0; i < keyGridRows; i++) {
            for (int j = 0; j < keyGridColumns; j++) {
                final KeyItem item = keyGrid[i][j];
                CodeHelperItemTextView key = new CodeHelperItemTextView(context);
                key.setText(item.label);
                // The listener is read at click time, so it can be set after construction.
                key.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onCodeHelperClick(v, item.insertText, item.cursorOffset);
                    }
                });
                // Weight 1 with zero width and height spreads the keys evenly across the grid.
                GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(i, 1f), GridLayout.spec(j, 1f));
                params.width = 0;
                params.height = 0;
                grid.addView(key, params);
            }
        }
    }

    /**
     * Paired entries such as "()" and "[]" use cursorOffset -1, the rest 0; how the offset moves
     * the cursor is up to the listener.
     */
    private static class KeyItem{
        public String label;
        public String insertText;
        public int cursorOffset;

        public KeyItem(String label, String insertText, int cursorOffset) {
            this.label = label;
            this.insertText = insertText;
            this.cursorOffset = cursorOffset;
        }
    }
    private static KeyItem[][] keyGrid = new KeyItem[4][6];
    /**
     * Derived from the array: 4 rows and 6 columns.
     */
    private static int keyGridRows = keyGrid.length;
    private static int keyGridColumns = keyGrid[0].length;
    private static int defaultSelectedColumn = 3;
    private static int[] edgeColumns = {0, keyGridColumns - 1}; // 第一列和最后一列

    static {
        // Tab inserts four spaces rather than a tab character.
        keyGrid[0][0] = new KeyItem("Tab", "    ", 0);
        keyGrid[0][1] = new KeyItem("{}", "{}", -1);
        // The label shows curly quotes but inserts straight ones; the same holds for the
        // single-quote key.
        keyGrid[0][2] = new KeyItem("\u201c\u201d", "\"\"", -1); // “”
        keyGrid[0][3] = new KeyItem(";", ";", 0);
        keyGrid[0][4] = new KeyItem("*", "*", 0);
        // Its insert text is empty, so a click passes an empty string to the listener.
        keyGrid[0][5] = new KeyItem("☉", "", 0);

        keyGrid[1][0] = new KeyItem("=", "=", 0);
        keyGrid[1][1] = new KeyItem("\\", "\\", 0);
        keyGrid[1][2] = new KeyItem("&", "&", 0);
        keyGrid[1][3] = new KeyItem(",", ",", 0);
        keyGrid[1][4] = new KeyItem("_", "_", 0);
        keyGrid[1][5] = new KeyItem("%", "%", 0);

        keyGrid[2][0] = new KeyItem("+", "+", 0);
        keyGrid[2][1] = new KeyItem("-", "-", 0);
        keyGrid[2][2] = new KeyItem("!", "!", 0);
        keyGrid[2][3] = new KeyItem("[]", "[]", -1);
        keyGrid[2][4] = new KeyItem("\u2018\u2019", "''", -1); // ‘’
        keyGrid[2][5] = new KeyItem("()", "()", -1);

        keyGrid[3][0] = new KeyItem("|", "|", 0);
        keyGrid[3][1] = new KeyItem("^", "^", 0);
        keyGrid[3][2] = new KeyItem(".", ".", 0);
        keyGrid[3][3] = new KeyItem("#", "#", 0);
        keyGrid[3][4] = new KeyItem("<", "<", 0);
        keyGrid[3][5] = new KeyItem(">", ">", 0);
    }
    /**
     * Gets the clicked view, the text to insert and that entry's cursor offset.
     */
    public interface OnCodeHelperClickListener {
        void onCodeHelperClick(View view, String text, int cursorOffset);
    }

    public void setOnCodeHelperClickListener(OnCodeHelperClickListener listener) {
        this.listener = listener;
    }

}
