package coding.yu.pythoncompiler.widget;

import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CodeLayout extends FrameLayout {
	private BaseIndicator indicator;
	private CodeEditText editText;

	public void setCodeContent(CharSequence code) {
		editText.getText().replace(0, editText.getText().length(), code);
		editText.setSelection(editText.getText().length());
		// The flag is set before onEndBatchEdit so it is already in place when the batch end is
		// handled.
		editText.setFromSetContent(true);
		editText.onEndBatchEdit();
	}

	public void setCodeTextSize(int sp) {
		editText.setTextSize(sp);
		// The indicator is passed again after the size change so it can follow the new text size.
		editText.setIndicator(indicator);
	}

	public String getCode() {
		return editText.getText().toString();
	}

	public int getSelectionStart() {
		return editText.getSelectionStart();
	}

	public void setOnCodeContentChangedListener(OnCodeContentChangedListener lis) {
	}

	public interface OnCodeContentChangedListener {
	}

	public void setTouchEventBeforeHandle(OnTouchEventListener listener) {

	}

	public interface OnTouchEventListener {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			throw null;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Focus is requested again on every size change, including the first layout.
		editText.requestFocus();
	}

	protected CodeLayout() {
		super(null);
	}

}
