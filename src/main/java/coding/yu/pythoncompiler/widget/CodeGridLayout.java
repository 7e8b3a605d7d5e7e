/*
 * Builds a grid of tinted image keys from a 2D SymbolKey array, one cell per key at its row and
 * column. Every cell has weight 1 and zero size, so cells share the space evenly, with a fixed dp
 * margin on each side.
 */
package coding.yu.pythoncompiler.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.gridlayout.widget.GridLayout;

/**
 * Grid of icon keys. A click reports the key's text, kind and code to the listener.
 */
public class CodeGridLayout extends GridLayout {

    private GridItemClickListener itemClickListener;

    public CodeGridLayout(Context context) {
        super(context);
    }

    interface GridItemClickListener {
        void onItemClick(View view, String name, int kind, int keyCode);
    }

    public void setGridItemClickListener(GridItemClickListener listener){
        this.itemClickListener = listener;
    }

    private static int cellMarginDp = 7;

    /**
     * The column count comes from keys[0].length, so every row must be at least that long. An
     * empty outer array adds nothing, and each call adds another set of views.
     */
    public void setup(CodeHelperLayout2.SymbolKey[][] keys){
        for(int i=0;i<keys.length;i++){

            for(int j=0;j<keys[0].length;j++){
                final CodeHelperLayout2.SymbolKey key = keys[i][j];
                CodeHelperItemImageView keyLabel = new CodeHelperItemImageView(getContext());
                keyLabel.setImageResource(key.iconRes);
                keyLabel.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                Spec row = spec(i,1.0F);
                Spec col = spec(j,1.0F);
                LayoutParams params = new LayoutParams(row,col);
                // Zero width and height let the weight 1 specs decide the cell size.
                params.height=0;
                params.width=0;
                // Converts 7 dp to pixels, e.g. 14 px at density 2.
                int m = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,cellMarginDp,getResources().getDisplayMetrics());
                params.topMargin = m;
                params.bottomMargin = m;
                params.leftMargin = m;
                params.rightMargin = m;
                keyLabel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so it may be set after setup.
                        if( CodeGridLayout.this.itemClickListener!=null){
                            CodeGridLayout.this.itemClickListener.onItemClick(v, key.name,
                                    key.kind, key.keyCode);
                        }
                    }
                });
                addView(keyLabel,params);
            }
        }


    }
}
