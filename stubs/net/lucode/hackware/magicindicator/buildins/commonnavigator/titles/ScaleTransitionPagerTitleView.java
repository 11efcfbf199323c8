// Replacement for the ScaleTransitionPagerTitleView the callers import from MagicIndicator's titles package (the
// library's demo class, in the customised form the callers used; not served): a title whose color, and unless
// scaleEnabled is off its size, move between normal and selected as its page comes in or goes out; with a
// normal and selected background color when set.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    /** When false the title keeps its size and only its colors change. */
    public boolean scaleEnabled = true;
    private float mMinScale = 0.75f;
    private Integer mNormalBgColor;
    private Integer mSelectedBgColor;

    /** @param horizontalPaddingDp padding left and right of the text, in dp */
    public ScaleTransitionPagerTitleView(Context context, double horizontalPaddingDp) {
        super(context, horizontalPaddingDp);
    }

    public ScaleTransitionPagerTitleView(Context context, int horizontalPaddingDp) {
        this(context, (double) horizontalPaddingDp);
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setNormalBgColor(int color) {
        mNormalBgColor = color;
    }

    public void setSelectedBgColor(int color) {
        mSelectedBgColor = color;
    }

    private void applyBgColor(Integer color) {
        if (color == null) return;
        Drawable background = getBackground();
        if (background == null) {
            setBackgroundColor(color);
        } else {
            background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        applyBgColor(mSelectedBgColor);
        if (scaleEnabled) setScale(1.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        applyBgColor(mNormalBgColor);
        if (scaleEnabled) setScale(mMinScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(enterPercent, mNormalColor, mSelectedColor));
        if (scaleEnabled) setScale(mMinScale + (1.0f - mMinScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) EVALUATOR.evaluate(leavePercent, mSelectedColor, mNormalColor));
        if (scaleEnabled) setScale(1.0f + (mMinScale - 1.0f) * leavePercent);
    }
}
