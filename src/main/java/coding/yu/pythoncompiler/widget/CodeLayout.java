/*
 * Inflates a line-number indicator next to a CodeEditText and links them through setIndicator.
 * Every text change is reported as the full text to one content listener. A separate hook sees
 * each ACTION_DOWN before normal touch dispatch.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import coding.yu.pythoncompiler.R;

public class CodeLayout extends FrameLayout {
	private BaseIndicator indicator;
	private CodeEditText editText;
	private OnCodeContentChangedListener contentChangedListener;
	private OnTouchEventListener touchEventListener;

	/**
	 * Replaces the whole buffer in place, which runs the TextWatcher so the content listener gets
	 * the new code, then moves the cursor to the end; setFromSetContent is only set after the
	 * replace, so those callbacks have already run by then.
	 */
	public void setCodeContent(CharSequence code) {
		editText.getText().replace(0, editText.getText().length(), code);
		editText.setSelection(editText.getText().length());
		editText.setFromSetContent(true);
		editText.onEndBatchEdit();
	}

	/**
	 * The size is in raw pixels, and the same indicator is passed to the editor again after the
	 * size change.
	 */
	public void setCodeTextSize(int px) {
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		editText.setIndicator(indicator);
	}

	public String getCode() {
		return editText.getText().toString();
	}

	public int getSelectionStart() {
		return editText.getSelectionStart();
	}

	public CodeEditText getEditText() {
		return editText;
	}

	public void setOnCodeContentChangedListener(OnCodeContentChangedListener lis) {
		this.contentChangedListener = lis;
	}

	public interface OnCodeContentChangedListener {
		void onCodeContentChanged(String code);
	}

	public void setTouchEventBeforeHandle(OnTouchEventListener listener) {
		this.touchEventListener = listener;
	}

	public interface OnTouchEventListener {
		void onTouchEvent(MotionEvent ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN reaches the listener, and the event then goes through normal dispatch
		// whether or not a listener is set.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && touchEventListener != null) {
			touchEventListener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Every size change requests focus for the editor.
		editText.requestFocus();
	}

	public CodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.layout_code, this);
		indicator = findViewById(R.id.line_indicator);
		editText = findViewById(R.id.edit_code_content);
		editText.setIndicator(indicator);
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (contentChangedListener != null) {
					// The listener gets the whole text as a new String on every edit, so the cost
					// grows with the length of the code.
					contentChangedListener.onCodeContentChanged(s.toString());
				}
			}
		});
	}

}
