/*
 * Sizes an ImageView as a square fitted to one column of the screen. The side is the screen width
 * minus the configured margins, divided by weightSum, minus the padding; the smaller of the width
 * and height results is used. Padding and margins come from the ImageViewOfScreen styled
 * attributes, and onLayout insets the view's bounds by the padding.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lansanix.pie.R;
import com.lansanix.pie.util.ScreenUtils;

public class SquareImage extends ImageView {
    private int spacing, paddingLeft, paddingTop, paddingRight, paddingBottom, leftMargin, topMargin, rightMargin, bottomMargin;
    private int weightSum = 3;

    public SquareImage(Context context) {
        super(context);
    }

    public SquareImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.ImageViewOfScreen, 0, 0);

        // Attributes are read by index into ImageViewOfScreen, so these numbers must match the
        // order in which that styleable is declared. weightSum defaults to 3.
        weightSum = attributes.getInt(9, 3);
        spacing = (int) attributes.getDimension(0, 0);
        paddingLeft = (int) attributes.getDimension(2, 0);
        paddingRight = (int) attributes.getDimension(3, 0);
        paddingTop = (int) attributes.getDimension(4, 0);
        paddingBottom = (int) attributes.getDimension(1, 0);

        leftMargin = (int) attributes.getDimension(6, 0);
        rightMargin = (int) attributes.getDimension(7, 0);
        topMargin = (int) attributes.getDimension(8, 0);
        bottomMargin = (int) attributes.getDimension(5, 0);

        // spacing fills a padding pair only when both sides of that pair are zero.
        if (paddingLeft == 0 && paddingRight == 0)
            paddingLeft = paddingRight = spacing;

        if (paddingTop == 0 && paddingBottom == 0)
            paddingTop = paddingBottom = spacing;

        attributes.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The bounds passed to the base class are shrunk by the padding on each side.
        super.onLayout(changed, left + paddingLeft, top + paddingTop, right - paddingRight, bottom - paddingBottom);
    }

    // 按屏幕宽度和列数计算正方形边长
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size depends only on the screen width and the stored
        // values.
        int screenWidth = ScreenUtils.getScreenWidth(getContext());

        int horizontalPadding = paddingLeft + paddingRight;
        int verticalPadding = paddingTop + paddingBottom;

        // Example: a 1080 screen, margins of 0, weightSum 3 and spacing 10 give 20 of padding per
        // axis, so both results are 360 - 20 = 340. Integer division truncates, and weightSum must
        // be non-zero.
        int sizeWidth = (screenWidth - leftMargin - rightMargin) / weightSum - horizontalPadding;
        int sizeHeight = (screenWidth - topMargin - bottomMargin) / weightSum - verticalPadding;
        int size;
        size = (sizeWidth < sizeHeight ? sizeWidth : sizeHeight);
        setMeasuredDimension(size, size);
    }

    public void setWeightSum(int weightSum) {
        this.weightSum = weightSum;
        // requestLayout makes onMeasure run again with the new column count.
        requestLayout();
        invalidate();
    }
}
