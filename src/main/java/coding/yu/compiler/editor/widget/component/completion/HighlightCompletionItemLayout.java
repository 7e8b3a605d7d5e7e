/*
 * Renders one row of a code-completion list: a monospace label whose matched prefix is recoloured,
 * followed by a smaller quoted code hint, side by side. Callers set colours and text size first,
 * then call setCompletionItem, which reads the item's label, match length and code. The row keeps
 * the item so a click handler can read it back, and it shows selection by swapping its background
 * colour.
 */
package coding.yu.compiler.editor.widget.component.completion;

import completion.BaseCompletionItem;
import completion.CompletionItem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带高亮识别的自动完成器item
 * 可作高亮的前缀
 *
 */
public class HighlightCompletionItemLayout extends LinearLayout {

  /**
   * Read when the background is built and on each setSelected call; it stays 0 until setColors or
   * setSelectedColor runs.
   */
  private int selectedColor;
  /**
   * Read when each label is built, so it must be set before setCompletionItem.
   */
  private int highlightColor;

  private TextView nameView;
  private TextView codeView;
  private CompletionItem completionItem;


  public HighlightCompletionItemLayout(Context context) {
    super(context);
    initViews();
  }

  private void initViews() {

    nameView = new TextView(getContext());
    nameView.setTextSize(16);
    nameView.setTypeface(Typeface.MONOSPACE);

    codeView = new TextView(getContext());
    codeView.setTextSize(13);


    setOrientation(LinearLayout.HORIZONTAL);
    addView(nameView);
    addView(codeView);

    // Converts 100 dp to pixels for this screen's density, so the row keeps the same minimum
    // physical width on any display.
    this.setMinimumWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
        getResources().getDisplayMetrics()));

    initBackground();


  }

  /**
   * Built once from the constructor, so the pressed colour is whatever selectedColor holds at that
   * moment.
   */
  private void initBackground() {
    StateListDrawable stateListDrawable = new StateListDrawable();

    ColorDrawable normalDrawable = new ColorDrawable(Color.TRANSPARENT);
    ColorDrawable touchedDrawable = new ColorDrawable(selectedColor);

    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, touchedDrawable);
    stateListDrawable.addState(new int[]{}, normalDrawable);

    setBackgroundDrawable(stateListDrawable);

  }

  /**
   * Colours characters 0 to nonHighlightPrefixLength-1; for label "print" and length 2, only "pr"
   * gets highlightColor. A length past the text's end makes setSpan throw
   * IndexOutOfBoundsException.
   */
  private void setHighlightText(
      CharSequence text,
      int nonHighlightPrefixLength
  ) {
    SpannableString spannableString = new SpannableString(text);
    spannableString.setSpan(
        new ForegroundColorSpan(highlightColor),
        0, nonHighlightPrefixLength,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    );
    nameView.setText(spannableString);

  }

  public void setColors(
      int textColor, int codeColor, int selectedColor, int highlightColor
  ) {
    nameView.setTextColor(textColor);
    codeView.setTextColor(codeColor);
    this.selectedColor = selectedColor;
    this.highlightColor = highlightColor;
  }

  public void setItemTextSize(
      int unit,
      float size
  ) {
    nameView.setTextSize(unit, size);
    // The hint is kept at three quarters of the label size, so 16 gives 12.
    codeView.setTextSize(unit, (float) (size * 0.75));
  }

  public void setCompletionItem(CompletionItem completionItem) {
    this.completionItem = completionItem;
    setHighlightText(completionItem.label, completionItem.matchLength);
    setCodeText(completionItem.code);
  }

  private void setCodeText(CharSequence codeText) {
    // A leading space and quotes set the hint apart, so code print() shows as  "print()".
    String codeHint = " \"" + codeText + "\"";
    codeView.setText(codeHint);
  }

  public BaseCompletionItem getCompletionItem() {
    return completionItem;
  }

  @Override
  public void setSelected(boolean selected) {
    // Sets a plain colour background, which replaces the pressed-state drawable from
    // initBackground.
    setBackgroundColor(selected ? selectedColor : Color.TRANSPARENT);
  }

  public void setSelectedColor(int selectedColor) {
    this.selectedColor = selectedColor;
  }
}
