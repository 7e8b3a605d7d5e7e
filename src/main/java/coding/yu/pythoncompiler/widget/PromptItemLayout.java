/*
 * A LinearLayout holding one code-colored TextView made in code; setCodeText shows the text in
 * double quotes after a space, so abc becomes ' "abc"'.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import coding.yu.pythoncompiler.R;

public class PromptItemLayout extends LinearLayout {
	private TextView codeText;

	public void setCodeText(CharSequence code) {
		codeText.setText(" \"" + code + "\"");
	}

	public PromptItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		codeText = new TextView(context);
		codeText.setTextColor(getResources().getColor(R.color.prompt_code));
		addView(codeText);
	}
}
