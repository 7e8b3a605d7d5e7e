package coding.yu.pythoncompiler.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

public class PromptItemLayout extends LinearLayout {
	private TextView codeText;

	public void setCodeText(CharSequence code) {
		// A leading space and double quotes are added, so abc shows as  "abc".
		codeText.setText(" \"" + code + "\"");
	}

	protected PromptItemLayout() {
		super(null);
	}
}
