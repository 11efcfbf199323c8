// Replacement for MagicIndicator's SimplePagerTitleView (library not served), written from the callers: a text
// title that takes the selected or normal color, and (as in the customised copy the callers used) font style.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;
    private int mNormalFontStyle = -1;
    private int mSelectedFontStyle = -1;

    public SimplePagerTitleView(Context context) {
        this(context, 10);
    }

    protected SimplePagerTitleView(Context context, double horizontalPaddingDp) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, horizontalPaddingDp);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        if (mSelectedFontStyle >= 0) setTypeface(Typeface.create(getTypeface(), mSelectedFontStyle));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (mNormalFontStyle >= 0) setTypeface(Typeface.create(getTypeface(), mNormalFontStyle));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    private Rect textBounds() {
        Rect bound = new Rect();
        Paint paint = getPaint();
        String text = getText() == null ? "" : getText().toString();
        paint.getTextBounds(text, 0, text.length(), bound);
        return bound;
    }

    @Override
    public int getContentLeft() {
        // This is measured from the title's own left edge. The library's getContentLeft adds
        // getLeft(), which puts the content edges in the strip's coordinates like mLeft. Here they
        // are relative to the title view itself.
        return getWidth() / 2 - textBounds().width() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 - (metrics.bottom - metrics.top) / 2);
    }

    @Override
    public int getContentRight() {
        // Like getContentLeft, this leaves out the getLeft() term that the library adds, so the
        // right content edge is also relative to this view.
        return getWidth() / 2 + textBounds().width() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) (getHeight() / 2 + (metrics.bottom - metrics.top) / 2);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    /** Typeface style (Typeface.NORMAL, BOLD …) for the unselected title. */
    public void setNormalFontStyle(int style) {
        mNormalFontStyle = style;
    }

    /** Typeface style for the selected title. */
    public void setSelectedFontStyle(int style) {
        mSelectedFontStyle = style;
    }
}
