/*
 * Lets the user pick the editor's code font size and previews it on a syntax-colored Python
 * sample. A five-label tick bar spans 8 to 24 dp converted to pixels. The preview follows the bar
 * live, but the pixel value is saved under KEY_EDITOR_CODE_SIZE only when the touch is released.
 * The sample is tokenized once, and each token gets a foreground span whose color getColorForType
 * chooses by token type.
 */
package coding.yu.pythoncompiler.ui;

import lexer.TokenType;
import lexer.Token;
import lexer.Tokenizer;
import lexer.PythonTokenizer;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import coding.yu.pythoncompiler.R;
import coding.yu.pythoncompiler.XApp;

import com.blankj.utilcode.util.SizeUtils;
import com.warkiz.tickseekbar.OnSeekChangeListener;
import com.warkiz.tickseekbar.SeekParams;
import com.warkiz.tickseekbar.TickSeekBar;

import java.util.ArrayList;
import java.util.List;

public class CodeSizeActivity extends AppCompatActivity {

    private TextView codeText;
    private Toolbar toolbar;
    private TickSeekBar seekBar;

    /**
     * Token colors are loaded from resources in onCreate. They stay 0 until then, so
     * getColorForType gives useful results only after loading.
     */
    private int colorProgramControl;
    private int colorDataType;
    private int colorOther;
    private int colorString;
    private int colorNumber;
    private int colorComment;
    private int colorText;

    /**
     * 根据类型取颜色
     */
    private int getColorForType(TokenType type) {
        // KEYWORD2 maps to the program-control color, KEYWORD to data type and TYPE to other. Any
        // unlisted type, null included, falls through to the plain text color.
        if (type == TokenType.KEYWORD2) {
            return colorProgramControl;
        } else if (type == TokenType.KEYWORD) {
            return colorDataType;
        } else if (type == TokenType.TYPE) {
            return colorOther;
        } else if (type == TokenType.NUMBER) {
            return colorNumber;
        } else if (type == TokenType.STRING) {
            return colorString;
        } else if (type == TokenType.COMMENT) {
            return colorComment;
        } else {
            return colorText;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_size);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        seekBar = findViewById(R.id.seek_bar);
        seekBar.customTickTexts(new String[]{
                getString(R.string.tiny),
                getString(R.string.small),
                getString(R.string.normal),
                getString(R.string.big),
                getString(R.string.large)});
        // The range is in pixels, so it depends on screen density. For example, at a density of
        // 2.0 the bar spans 16 to 48 px.
        seekBar.setMin(SizeUtils.dp2px(8f));
        seekBar.setMax(SizeUtils.dp2px(24f));
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onStartTrackingTouch(TickSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(TickSeekBar seekBar) {
                // Saving only on release avoids a preference write for every drag step. The stored
                // value is in pixels, the same unit the bar reports.
                XApp.getPreferences().edit().putInt("KEY_EDITOR_CODE_SIZE", seekBar.getProgress()).apply();
            }

            @Override
            public void onSeeking(SeekParams seekParams) {
                // COMPLEX_UNIT_PX matches the pixel progress, so the preview shows exactly the
                // size that will be saved.
                codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, seekParams.progress);
            }
        });
        int defaultCodeSize = SizeUtils.dp2px(14f);
        // The fallback is 14 dp in pixels, for example 28 px at a density of 2.0, when nothing has
        // been saved yet.
        int codeSize = XApp.getPreferences().getInt("KEY_EDITOR_CODE_SIZE", defaultCodeSize);
        codeText = findViewById(R.id.text_code);
        codeText.setText("'''\nThis is an example code. \nThe sum of alpha,beta,gamma.\n'''\n\n#!/usr/bin/python3\n\ndef max(a, b):\n    if a > b:\n        return a\n    else:\n        return b\n\na = 100\nb = 300\nprint(\"max =\", max(a, b))\n");
        codeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, codeSize);
        // codeText is assigned before this call, so the listener can use it if setting the
        // progress triggers onSeeking.
        seekBar.setProgress((float) codeSize);

        // 语法高亮
        Resources resources = getResources();
        // The colors must be loaded before the token loop below, because getColorForType reads
        // these fields.
        colorProgramControl = resources.getColor(R.color.code_program_control);
        colorDataType = resources.getColor(R.color.code_data_type);
        colorOther = resources.getColor(R.color.code_other);
        colorString = resources.getColor(R.color.code_string);
        colorNumber = resources.getColor(R.color.code_number);
        colorComment = resources.getColor(R.color.code_comment);
        colorText = resources.getColor(R.color.common_text);
        Tokenizer tokenizer = new PythonTokenizer();
        String text = codeText.getText().toString();
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        List<Token> tokens = new ArrayList<>();
        // Any Throwable from the tokenizer is ignored, so the sample still shows. Only tokens
        // already in the list get colored.
        try {
            tokenizer.tokenize(codeText.getText().toString(), tokens);
        } catch (Throwable t) {
        }
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            int color = getColorForType(token.type);
            // getSpan() is used as the end offset of each token. EXCLUSIVE_EXCLUSIVE keeps a span
            // from growing at either edge.
            spanBuilder.setSpan(new ForegroundColorSpan(color), token.start, token.getSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Replaces the plain text with the colored copy. The text size set earlier is kept.
        codeText.setText(spanBuilder);
    }
}
