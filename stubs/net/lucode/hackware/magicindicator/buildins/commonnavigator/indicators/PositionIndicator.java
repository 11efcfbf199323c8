// Part of the MagicIndicator replacement (library not served): the position bookkeeping the indicators share —
// the titles' places and where between two titles the pager is.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

abstract class PositionIndicator extends View implements IPagerIndicator {
    protected List<PositionData> mPositionDataList;
    protected int mPosition;
    protected float mOffset;

    PositionIndicator(Context context) {
        super(context);
    }

    /** The position data of the title at index, or of the nearest end if out of range. */
    protected PositionData at(int index) {
        if (index < 0) index = 0;
        if (index >= mPositionDataList.size()) index = mPositionDataList.size() - 1;
        return mPositionDataList.get(index);
    }

    protected static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }

    protected boolean hasPositions() {
        return mPositionDataList != null && !mPositionDataList.isEmpty();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
        invalidate();
    }
}
