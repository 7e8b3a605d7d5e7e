/*
 * Builds a two-page symbol keyboard. A ViewPager's adapter creates one CodeGridLayout per page and
 * fills it from one of two static 2x7 SymbolKey tables. Each grid click goes to the single
 * SymbolClickListener, which gets either a symbol click or a command click depending on the key
 * code. Page changes recolor two indicator views so that only the one for the shown page uses the
 * active color. The tables are filled once in a static initializer and shared by every instance.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import coding.yu.pythoncompiler.R;

public class CodeHelperLayout2 extends FrameLayout {

	/**
	 * Callback for forwarded grid clicks: onSymbolClick gets the key's name text and kind
	 * unchanged, and onCommandClick gets the key's nonzero key code.
	 */
	public interface SymbolClickListener {
		void onSymbolClick(View view, String name, int kind);

		void onCommandClick(View view, int cmd);
	}

	/**
	 * One key cell: label and iconRes describe the key, name is the text handed to onSymbolClick,
	 * and kind is passed through unchanged; a keyCode of 0 marks a symbol key.
	 */
	static class SymbolKey {
		public int iconRes;
		public String label;
		public String name;
		public int keyCode;
		public int kind;

		/**
		 * Delegates with keyCode 0, so every key built with this constructor reaches onSymbolClick
		 * and never onCommandClick.
		 */
		public SymbolKey(String label, String name, int iconRes, int kind) {
			this(label, name, iconRes, kind, 0);
		}

		public SymbolKey(String label, String name, int iconRes, int kind, int keyCode) {
			this.label = label;
			this.name = name;
			this.iconRes = iconRes;
			this.kind = kind;
			this.keyCode = keyCode;
		}
	}

	/**
	 * Static, so all instances share these SymbolKey objects; each table is passed whole to
	 * CodeGridLayout.setup for its page.
	 */
	private static SymbolKey[][] primarySymbols = new SymbolKey[2][7];
	private static SymbolKey[][] secondarySymbols = new SymbolKey[2][7];

	/**
	 * May be null, and it is read at click time rather than when a page is built, so a listener
	 * set after the pages exist still receives clicks.
	 */
	private SymbolClickListener clickListener;
	private ViewPager pager;
	/**
	 * Read once in initView, so later indicator updates do not query resources.
	 */
	private int indicatorColor, indicatorDisabledColor;

	static {
		// 主要符号
		primarySymbols[0][0] = new SymbolKey("Tab", "    ", R.drawable.symbol_tab, 4);
		primarySymbols[0][1] = new SymbolKey("{}", "{}", R.drawable.symbol_curly_brackets, 1);
		primarySymbols[0][2] = new SymbolKey("“”", "\"\"", R.drawable.symbol_double_quotes, 1);
		primarySymbols[0][3] = new SymbolKey(";", ";", R.drawable.symbol_semicolon, 1);
		// Keys with an empty name and a nonzero key code, such as this one and the arrow keys
		// below, go to onCommandClick; their empty name is never delivered.
		primarySymbols[0][4] = new SymbolKey("↺", "", R.drawable.symbol_undo, 0, 21);
		primarySymbols[0][5] = new SymbolKey("⇧", "", R.drawable.symbol_arrow_up, 0, 11);
		primarySymbols[0][6] = new SymbolKey("↻", "", R.drawable.symbol_redo, 0, 22);
		primarySymbols[1][0] = new SymbolKey("=", "=", R.drawable.symbol_equal, 1);
		primarySymbols[1][1] = new SymbolKey("\\", "\\", R.drawable.symbol_backslash, 1);
		primarySymbols[1][2] = new SymbolKey("&", "&", R.drawable.symbol_and, 1);
		primarySymbols[1][3] = new SymbolKey(",", ",", R.drawable.symbol_comma, 1);
		primarySymbols[1][4] = new SymbolKey("⇦", "", R.drawable.symbol_arrow_left, 0, 13);
		primarySymbols[1][5] = new SymbolKey("⇩", "", R.drawable.symbol_arrow_down, 0, 12);
		primarySymbols[1][6] = new SymbolKey("⇨", "", R.drawable.symbol_arrow_right, 0, 14);
		// 其他符号
		secondarySymbols[0][0] = new SymbolKey("+", "+", R.drawable.symbol_plus, 1);
		// Every key in the second table uses the four-argument constructor, so no key on page two
		// sends a command.
		secondarySymbols[0][1] = new SymbolKey("-", "-", R.drawable.symbol_minus, 1);
		secondarySymbols[0][2] = new SymbolKey("!", "!", R.drawable.symbol_exclamation_mark, 1);
		secondarySymbols[0][3] = new SymbolKey("$", "$", R.drawable.symbol_dollar, 1);
		secondarySymbols[0][4] = new SymbolKey("[]", "[]", R.drawable.symbol_square_brackets, 1);
		secondarySymbols[0][5] = new SymbolKey("‘’", "''", R.drawable.symbol_apostrophe, 1);
		secondarySymbols[0][6] = new SymbolKey("()", "()", R.drawable.symbol_parentheses, 1);
		secondarySymbols[1][0] = new SymbolKey("|", "|", R.drawable.symbol_pipe, 1);
		secondarySymbols[1][1] = new SymbolKey("^", "^", R.drawable.symbol_caret, 1);
		secondarySymbols[1][2] = new SymbolKey(".", ".", R.drawable.symbol_dot, 1);
		secondarySymbols[1][3] = new SymbolKey("#", "#", R.drawable.symbol_hash, 1);
		secondarySymbols[1][4] = new SymbolKey("%", "%", R.drawable.symbol_percent, 1);
		secondarySymbols[1][5] = new SymbolKey("<", "<", R.drawable.symbol_angle_brackets_left, 1);
		secondarySymbols[1][6] = new SymbolKey(">", ">", R.drawable.symbol_angle_brackets_right, 1);
	}

	/**
	 * Everything is set up in initView during construction, so the pager and indicators exist
	 * before any listener is set.
	 */
	public CodeHelperLayout2(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initView();
	}

	private void initView() {
		indicatorColor = getContext().getResources().getColor(R.color.layout_code_helper_indicator);
		indicatorDisabledColor = getContext().getResources().getColor(R.color.layout_code_helper_indicator_disable);
		// Inflating with this as the root attaches the layout's children to this frame, which the
		// later findViewById calls for the pager and the two indicators depend on.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_code_helper2, this);
		pager = findViewById(R.id.view_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Fixed at two pages to match the two tables; the adapter has no case for any
				// other position.
				return 2;
			}

			@Override
			public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
				// The page object returned by instantiateItem is the grid view itself, so identity
				// comparison is enough.
				return view == o;
			}

			@Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				// A new grid and click listener are built every time the pager instantiates a
				// page; pages removed in destroyItem are rebuilt later, not reused.
				CodeGridLayout gridView = new CodeGridLayout(container.getContext());
				gridView.setGridItemClickListener(new CodeGridLayout.GridItemClickListener() {
					@Override
					public void onItemClick(View view, String name, int kind, int keyCode) {
						// Clicks made before a listener is set are dropped. Key code 0 reaches
						// onSymbolClick with the text and kind, and any other key code is passed
						// to onCommandClick as the command.
						if (clickListener != null) {
							if (keyCode == 0) {
								clickListener.onSymbolClick(view, name, kind);
							} else {
								clickListener.onCommandClick(view, keyCode);
							}
						}
					}
				});
				if (position == 0) {
					gridView.setup(primarySymbols);
				}
				if (position == 1) {
					gridView.setup(secondarySymbols);
				}
				// The page must be added to the container before it is returned, or the pager
				// would have nothing to show for that position.
				container.addView(gridView);
				return gridView;
			}

			@Override
			public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
				// Undoes the addView in instantiateItem for the same page object.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Only page selection is handled, so the indicators switch when a page is
				// selected, not while a swipe is in progress.
				setCurrentIndicatorIndex(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Colors the indicators for the starting page, since no selection event is fired for the
		// page shown at first.
		setCurrentIndicatorIndex(pager.getCurrentItem());
	}

	/**
	 * Resets both indicators to the disabled color and then lights the matching one; for position
	 * 1, indicator 1 stays disabled and indicator 2 gets indicatorColor, and any other position
	 * leaves both disabled.
	 */
	private void setCurrentIndicatorIndex(int position) {
		View indicator1 = findViewById(R.id.view_indicator_1);
		View indicator2 = findViewById(R.id.view_indicator_2);
		indicator1.setBackgroundColor(indicatorDisabledColor);
		indicator2.setBackgroundColor(indicatorDisabledColor);
		if (position == 0) {
			indicator1.setBackgroundColor(indicatorColor);
		} else if (position == 1) {
			indicator2.setBackgroundColor(indicatorColor);
		}
	}

	/**
	 * 设置监听符号键盘被单击
	 */
	public void setOnCodeHelperClickListener(SymbolClickListener lis) {
		// Takes effect at once for pages already built, since the click callbacks read this field
		// each time; passing null stops all forwarding.
		this.clickListener = lis;
	}
}
