// Replacement for MagicIndicator's BezierPagerIndicator (library not served), written from the callers: two dots
// under the titles, joined by a curved neck, that stretch from the current title to the next as the pager moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.Arrays;
import java.util.List;

public class BezierPagerIndicator extends PositionIndicator {
    private List<Integer> mColors;
    private final float mMaxRadius;
    private final float mMinRadius;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public BezierPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mMaxRadius = 3.5f * density;
        mMinRadius = 2 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hasPositions()) return;
        if (mColors != null && !mColors.isEmpty()) {
            int from = mColors.get(Math.abs(mPosition) % mColors.size());
            int to = mColors.get(Math.abs(mPosition + 1) % mColors.size());
            mPaint.setColor((Integer) new ArgbEvaluator().evaluate(mOffset, from, to));
        }
        float start = at(mPosition).horizontalCenter();
        float end = at(mPosition + 1).horizontalCenter();
        // the leading dot runs ahead in the first half, the trailing one catches up in the second
        float leftX = lerp(start, end, Math.max(0, mOffset * 2 - 1));
        float rightX = lerp(start, end, Math.min(1, mOffset * 2));
        float leftR = lerp(mMaxRadius, mMinRadius, mOffset);
        float rightR = lerp(mMinRadius, mMaxRadius, mOffset);
        float y = getHeight() - mMaxRadius;
        canvas.drawCircle(leftX, y, leftR, mPaint);
        canvas.drawCircle(rightX, y, rightR, mPaint);
        mPath.reset();
        mPath.moveTo(rightX, y);
        mPath.lineTo(rightX, y - rightR);
        mPath.quadTo(leftX + (rightX - leftX) / 2, y, leftX, y - leftR);
        mPath.lineTo(leftX, y + leftR);
        mPath.quadTo(leftX + (rightX - leftX) / 2, y, rightX, y + rightR);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}
