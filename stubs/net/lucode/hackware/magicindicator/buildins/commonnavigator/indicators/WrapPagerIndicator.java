// Replacement for MagicIndicator's WrapPagerIndicator (library not served), written from the callers: a filled
// rounded box around the current title's text that slides between titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class WrapPagerIndicator extends PositionIndicator {
    private int mFillColor;
    private final int mPadding;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public WrapPagerIndicator(Context context) {
        super(context);
        // The same 6 dp pads all four sides of the box here. The library's default pads 10 dp left
        // and right and 6 dp above and below.
        mPadding = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasPositions()) return;
        mPaint.setColor(mFillColor);
        PositionData current = at(mPosition);
        PositionData next = at(mPosition + 1);
        mRect.left = lerp(current.mContentLeft, next.mContentLeft, mOffset) - mPadding;
        mRect.right = lerp(current.mContentRight, next.mContentRight, mOffset) + mPadding;
        mRect.top = current.mContentTop - mPadding;
        mRect.bottom = current.mContentBottom + mPadding;
        float radius = mRect.height() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
    }
}
