// Replacement for MagicIndicator's CommonNavigator (library not served), written from the callers: a strip of
// title views from a CommonNavigatorAdapter with an indicator behind them, following the pager. The customised
// copy the callers were built against also took a title spacing in its constructor and had setWrapLines.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private HorizontalScrollView mScrollView;
    private ViewGroup mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;

    private boolean mAdjustMode;
    private boolean mFollowTouch = true;
    private boolean mSmoothScroll = true;
    private boolean mWrapLines;
    private int mLineSpacing;
    private float mTitleSpacing;
    private int mLeftPadding;
    private int mRightPadding;
    private int mCurrentIndex;
    private int mTotalCount;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mTotalCount = mAdapter.getCount();
            if (mCurrentIndex >= mTotalCount) mCurrentIndex = Math.max(0, mTotalCount - 1);
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /** @param titleSpacing pixels between neighbouring titles */
    public CommonNavigator(Context context, boolean followTouch, float titleSpacing) {
        super(context);
        mFollowTouch = followTouch;
        mTitleSpacing = titleSpacing;
    }

    /** Lays the titles out in rows (wrap) lineSpacing pixels apart instead of one scrolling row. */
    public void setWrapLines(boolean wrap, boolean smoothScroll, int lineSpacing) {
        mWrapLines = wrap;
        mSmoothScroll = smoothScroll;
        mLineSpacing = lineSpacing;
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) return;
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            mTotalCount = mAdapter.getCount();
        } else {
            mTotalCount = 0;
        }
        mCurrentIndex = 0;
        init();
    }

    public boolean getAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean is) {
        mAdjustMode = is;
    }

    public int getLeftPadding() {
        return mLeftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        mLeftPadding = leftPadding;
    }

    public int getRightPadding() {
        return mRightPadding;
    }

    public void setRightPadding(int rightPadding) {
        mRightPadding = rightPadding;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) return null;
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private void init() {
        removeAllViews();
        mTitleContainer = mWrapLines ? new WrapLayout(getContext()) : new LinearLayout(getContext());
        mTitleContainer.setPadding(mLeftPadding, 0, mRightPadding, 0);
        mIndicatorContainer = new FrameLayout(getContext());
        FrameLayout content = new FrameLayout(getContext());
        content.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mAdjustMode || mWrapLines) {
            mScrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(true);
            mScrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) return;
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (!(title instanceof View)) continue;
            ViewGroup.MarginLayoutParams lp;
            if (mWrapLines) {
                lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (mAdjustMode) {
                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            } else {
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (i > 0) lp.leftMargin = (int) mTitleSpacing;
            mTitleContainer.addView((View) title, lp);
            if (i == mCurrentIndex) title.onSelected(i, mTotalCount);
            else title.onDeselected(i, mTotalCount);
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) return;
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView m = (IMeasurablePagerTitleView) v;
                data.mContentLeft = data.mLeft + m.getContentLeft();
                data.mContentTop = data.mTop + m.getContentTop();
                data.mContentRight = data.mLeft + m.getContentRight();
                data.mContentBottom = data.mTop + m.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
        if (mIndicator != null) mIndicator.onPositionDataProvide(mPositionDataList);
        // When the pager is idle after a layout, only the indicator and the scroll position are
        // reset here. MagicIndicator's navigator, by default, also reselects the current page, so
        // its titles are told again which one is selected.
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) return;
        if (mIndicator != null) mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
        scrollToTitle(mCurrentIndex, 0, false);
    }

    private void scrollToTitle(int index, float offset, boolean smooth) {
        if (mScrollView == null || index < 0 || index >= mPositionDataList.size()) return;
        PositionData current = mPositionDataList.get(index);
        float center = current.horizontalCenter();
        if (offset > 0 && index + 1 < mPositionDataList.size()) {
            center += (mPositionDataList.get(index + 1).horizontalCenter() - center) * offset;
        }
        int x = (int) (center - mScrollView.getWidth() / 2f);
        if (smooth) mScrollView.smoothScrollTo(x, 0);
        else mScrollView.scrollTo(x, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) return;
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // With followTouch off, titles get no onLeave or onEnter during a swipe in this stub.
        // MagicIndicator's navigator still passes those calls and lets followTouch decide only
        // whether the strip scrolls along.
        if (!mFollowTouch || mTitleContainer == null) return;
        IPagerTitleView current = getPagerTitleView(position);
        IPagerTitleView next = getPagerTitleView(position + 1);
        // Each step is passed as leaving the current title and entering the next one, always with
        // leftToRight true, while MagicIndicator's navigator works out which way the swipe goes.
        if (current != null) current.onLeave(position, mTotalCount, positionOffset, true);
        if (next != null) next.onEnter(position + 1, mTotalCount, positionOffset, true);
        scrollToTitle(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) return;
        mCurrentIndex = position;
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mTitleContainer == null) return;
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                title.onEnter(i, mTotalCount, 1, true);
                title.onSelected(i, mTotalCount);
            } else {
                title.onLeave(i, mTotalCount, 1, true);
                title.onDeselected(i, mTotalCount);
            }
        }
        scrollToTitle(position, 0, mSmoothScroll);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) mIndicator.onPageScrollStateChanged(state);
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

    /** Places its children left to right and starts a new row when one is full. */
    private class WrapLayout extends ViewGroup {
        WrapLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int x = 0, rowHeight = 0, height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                int w = child.getMeasuredWidth() + (x > 0 ? (int) mTitleSpacing : 0);
                if (x > 0 && x + w > maxWidth) {
                    height += rowHeight + mLineSpacing;
                    x = 0;
                    rowHeight = 0;
                    w = child.getMeasuredWidth();
                }
                x += w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height + rowHeight, heightMeasureSpec));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int maxRight = r - l - getPaddingRight();
            int x = getPaddingLeft(), y = 0, rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                if (x > getPaddingLeft()) x += (int) mTitleSpacing;
                if (x > getPaddingLeft() && x + w > maxRight) {
                    x = getPaddingLeft();
                    y += rowHeight + mLineSpacing;
                    rowHeight = 0;
                }
                child.layout(x, y, x + w, y + child.getMeasuredHeight());
                x += w;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            }
        }
    }
}
