/*
 * Supplies a CommonNavigator with a tab count, one white line indicator and a scaling title view
 * per tab. The count is fixed when the adapter is built, so a different tab count needs a new
 * adapter.
 */
package com.lansanix.pie.zzz.userCenter

import android.content.Context
import android.graphics.Color
import com.lansanix.pie.util.DensityUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView

class MagicIndicatorAdapter(private val count: Int) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return count
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.setColors(Color.parseColor("#FFFFFFFF"))
        // MODE_EXACTLY draws the line at the fixed lineWidth below instead of the title's width;
        // DensityUtil turns the dp sizes into pixels.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.lineWidth = DensityUtil.dpToPixelsFloat(12f)
        indicator.lineHeight = DensityUtil.dpToPixelsFloat(2f)
        return indicator
    }

    /**
     * The index is not used and no text is set here, so every tab gets an identical title view.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        return ScaleTransitionPagerTitleView(context, 6.0)
    }
}
