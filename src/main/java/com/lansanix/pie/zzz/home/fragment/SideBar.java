/*
 * Draws a vertical column of index letters, one per character of indexStr, and turns touches into
 * a letter index. A touch reports the letter to the OnTouchingLetterChangedListener and asks the
 * parent IndexBar to show a tag at the touch height. Releasing or cancelling hides the tag and
 * clears the highlight. Letter spacing comes from onSizeChanged, using the view height minus a 160
 * dp header, and both drawing and touch handling are offset by 80 dp.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lansanix.pie.util.DensityUtil;

public class SideBar extends View {
    /**
     * 27 characters by default. Each character is one slot, so the string's length divides the
     * content height.
     */
    private String indexStr = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private Paint textPaint;
    private Paint circlePaint;

    private int width;
    private int letterHeight;
    private int contentHeight;
    /**
     * -1 means nothing is highlighted; otherwise it is the slot that onDraw circles.
     */
    private int selectedIndex = -1;
    private Context context;
    private final int headerOffset = 160;
    private final int footerOffset = 80;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        circlePaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String s;
        for (int i = 0; i < indexStr.length(); i++) {
            s = indexStr.substring(i, i + 1);
            textPaint.setColor(Color.BLACK);

            textPaint.setDither(true);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(20f);
            if (i == selectedIndex) {
                textPaint.setColor(Color.WHITE);
                circlePaint.setColor(Color.parseColor("#ff1973"));
                // Draws a circle of radius 16 px centred 8 px above the letter's baseline.
                canvas.drawCircle(width / 2, (i + 1) * letterHeight + DensityUtil.dpToPx(context, footerOffset)  - 8, 16, circlePaint);
            }

            // The baseline of letter i is (i + 1) * letterHeight below the 80 dp offset; for
            // example, letterHeight 41 and a 240 px offset put 'A' at 281.
            canvas.drawText(s, (width - textPaint.measureText(s)) / 2f, (i + 1) * letterHeight + DensityUtil.dpToPx(context, footerOffset), textPaint);
            // The paint is reset on every pass, which is why each attribute is set again at the
            // top of the loop.
            textPaint.reset();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a height of 1600 px at 3x density removes 480 px, leaving contentHeight 1120
        // and letterHeight 1120 / 27 = 41 by integer division.
        contentHeight = h - DensityUtil.dpToPx(context, headerOffset);
        width = w;
        letterHeight = contentHeight / indexStr.length();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int lastSelectIndex = selectedIndex;
        switch (event.getAction()) {
            // ACTION_DOWN has no break and falls through into the ACTION_MOVE handling, so the
            // first touch already selects a letter.
            case MotionEvent.ACTION_DOWN:
                textPaint.setColor(Color.BLACK);
                invalidate();
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Maps the touch to a slot as (y - 80 dp) / contentHeight * length, truncated; for
                // example, y 600, offset 240 and contentHeight 1120 give 8.67, which is slot 8,
                // 'I'.
                int index = (int) ((y - DensityUtil.dpToPx(context, footerOffset)) / contentHeight * indexStr.toCharArray().length);

                // Touches above the first slot or below the last are consumed without changing the
                // selection or the tag. The cast that follows requires the parent to be an
                // IndexBar.
                if (index < 0 || index >= indexStr.length()) {
                    return true;
                }

                ((IndexBar) getParent()).showTag(event.getY(), indexStr.toCharArray()[index] + "", index);

                if (null != listener)
                    listener.onTouchingLetterChanged(indexStr.substring(index, index + 1));
                selectedIndex = index;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the index removes the highlight circle on the redraw below.
                selectedIndex = -1;
                ((IndexBar) getParent()).setTagStatus(false);
                textPaint.setColor(Color.GRAY);
                break;
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /**
     * letterHeight and contentHeight are recomputed only in onSizeChanged, so a new string takes
     * its spacing from the next size change.
     */
    public void setIndexStr(String indexStr) {
        this.indexStr = indexStr;
    }

    private OnTouchingLetterChangedListener listener;

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener calllback) {
        this.listener = calllback;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
