package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of page dots for a ViewPager: one dot per adapter page, the current page's dot dark
 * grey, the others light grey. The dots follow page changes and adapter data changes; a tap on a dot
 * reports that dot's index to the IndicatorListener.
 */
public class CircleIndicator extends View {

    public interface IndicatorListener {
        void onIndicatorClick(int clickIndex);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private IndicatorListener indicatorListener;

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    /** Binds to the pager and its current adapter, dropping any earlier binding. */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        viewPager = pager;
        adapter = pager.getAdapter();
        pager.addOnPageChangeListener(pageListener);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
        invalidate();
    }

    public void setIndicatorListener(IndicatorListener listener) {
        indicatorListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float rowStart(int count) {
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        return (getWidth() - rowWidth) / 2 + radius;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        int width = (int) Math.ceil(count * 2 * radius + Math.max(count - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(4 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        if (count == 0) {
            return;
        }
        int current = viewPager.getCurrentItem();
        float x = rowStart(count);
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? 0xFF333333 : 0xFFCCCCCC);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (count == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && indicatorListener != null) {
            // The nearest dot centre along the row; taps past either end give an index outside
            // 0..count-1, which the listener is left to ignore.
            float step = 2 * radius + gap;
            indicatorListener.onIndicatorClick(Math.round((event.getX() - rowStart(count)) / step));
        }
        return true;
    }
}
