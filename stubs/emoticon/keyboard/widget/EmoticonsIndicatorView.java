// Replacement for the emoticon-keyboard library (emoticon.keyboard), written from the app's calls:
// a row of dots, one per page of the current page set, the current page's dot selected
// (drawables from the bmpNomal / bmpSelect attributes).
package emoticon.keyboard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.res.ResourceIds;

public class EmoticonsIndicatorView extends LinearLayout {
    private final Drawable normal;
    private final Drawable selected;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.EmoticonsIndicatorView);
        Drawable n = a.getDrawable(ResourceIds.Styleable.EmoticonsIndicatorView_bmpNomal);
        Drawable s = a.getDrawable(ResourceIds.Styleable.EmoticonsIndicatorView_bmpSelect);
        a.recycle();
        normal = n != null ? n : context.getResources().getDrawable(ResourceIds.Drawable2.indicator_point_nomal);
        selected = s != null ? s : context.getResources().getDrawable(ResourceIds.Drawable2.indicator_point_select);
    }

    /** Shows count dots with the one at index selected. */
    public void show(int count, int index) {
        if (getChildCount() != count) {
            removeAllViews();
            int margin = getResources().getDimensionPixelSize(ResourceIds.Dimen.indicator_margin);
            for (int i = 0; i < count; i++) {
                ImageView dot = new ImageView(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(margin, 0, margin, 0);
                addView(dot, lp);
            }
        }
        for (int i = 0; i < count; i++) {
            ((ImageView) getChildAt(i)).setImageDrawable((i == index ? selected : normal).getConstantState().newDrawable());
        }
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
    }
}
