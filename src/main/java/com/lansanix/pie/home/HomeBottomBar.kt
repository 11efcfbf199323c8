/*
 * Builds a four-tab bottom navigation bar inside the activity's ll_home_bottom container, one
 * inflated item per entry of the home_tabs string array. Each item's root view carries its index
 * as a tag. A click reads that tag and goes through onSelect, which switches the enabled state of
 * icon and title, notifies the listener and plays a scale animation on the new icon. The badge and
 * dot helpers target tabs 1 and 3.
 */
package com.lansanix.pie.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lansanix.pie.R
import com.lansanix.pie.util.DensityUtil

/**
 * The selected index lives in the companion; a new bar starts again on tab 0, which it shows
 * selected.
 */
class HomeBottomBar(val homeActivity: HomeActivity, lis: OnTabSelected) {
    companion object {
        private var currentPosition: Int? = 0
    }

    interface OnTabSelected {
        fun onTabSelected(tab: Int)
    }

    private var parent: ViewGroup? = null
    private var itemList: ArrayList<Item> = arrayListOf()
    private var tabTitle: Array<String> = arrayOf()
    private var tabSelectedListener: OnTabSelected? = null

    init {
        tabSelectedListener = lis
        // initItems dereferences this container with !!, so the activity's layout must already
        // contain ll_home_bottom when the bar is constructed.
        parent = homeActivity.findViewById(R.id.ll_home_bottom)
        // Needs at least four titles; initItems reads indexes 0 to 3 directly.
        tabTitle = homeActivity.resources.getStringArray(R.array.home_tabs)
        initItems()
        currentPosition = 0
    }

    private fun initItems() {
        val voice = Item(
            0,
            tabTitle[0],
            R.drawable.home_bottom_bar_voice,
            R.color.home_bottom_bar_text_color
        )
        val message = Item(
            1,
            tabTitle[1],
            R.drawable.home_bottom_bar_message,
            R.color.home_bottom_bar_text_color
        )
        val task =
            Item(2, tabTitle[2], R.drawable.home_bottom_bar_task, R.color.home_bottom_bar_text_color)
        val me =
            Item(3, tabTitle[3], R.drawable.home_bottom_bar_me, R.color.home_bottom_bar_text_color)
        itemList.add(voice)
        itemList.add(message)
        itemList.add(task)
        itemList.add(me)
        itemList.forEach {
            it.addParent(parent!!)
            // The tag read here is the index given to Item, which matches the item's position in
            // itemList, so onSelect can index the list with it.
            it.content?.setOnClickListener { view ->
                onSelect(view.tag as Int)
            }
        }
        // Only the first tab starts enabled, which the drawable and color state lists show as the
        // selected look.
        voice.select(true)
        task.select(false)
        message.select(false)
        me.select(false)
    }

    fun onSelect(i: Int) {
        // Example: current 0, tap 2. Item 2 is enabled, the listener receives 2, item 0 is
        // disabled, item 2's icon animates, and currentPosition becomes 2. Tapping the current tab
        // changes nothing.
        if (currentPosition == null || currentPosition != i) {
            itemList[i].select(true)
            tabSelectedListener?.onTabSelected(i)
            itemList[currentPosition!!].select(false)
            animateIcon(itemList[i].icon!!)
        }
        currentPosition = i
    }

    fun animateIcon(icon: View) {
        // Cancels any running scale so rapid taps restart the effect from the beginning.
        icon.clearAnimation()
        // Grows the icon from 80% to full size around its own center over 300 ms, slowing toward
        // the end.
        val animation = ScaleAnimation(
            0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 300
        animation.repeatMode = Animation.REVERSE
        animation.interpolator = DecelerateInterpolator()
        icon.animation = animation
        animation.start()
    }

    fun showMeMinDot(show: Boolean) {
        // Index 3 is the fourth tab; the size check keeps this from throwing if the list is short.
        if (itemList.size >= 4) {
            itemList[3].showMiniDot(show)
        }
    }

    fun showMessageBadge(num: Int) {
        if (itemList.size >= 4) {
            itemList[1].showBadge(num)
        }
    }

    inner class Item(
        type: Int?,
        text: String,
        background: Int,
        textColor: Int
    ) {
        var content: View? = null
        var icon: ImageView? = null
        var badge: BadgeView? = null
        var badgeDot: BadgeView? = null
        var title: TextView? = null

        init {
            val inflater = LayoutInflater.from(homeActivity)
            // Inflated without a parent, so the layout params are supplied later in addParent.
            content = inflater.inflate(R.layout.layout_home_bottom_bar_item, null)
            icon = content?.findViewById(R.id.img_home_bottom_toolbar_icon)
            badge = content?.findViewById(R.id.text_home_bottom_toolbar_badge)
            badgeDot = content?.findViewById(R.id.text_home_bottom_toolbar)
            title = content?.findViewById(R.id.text_home_bottom_toolbar_title)

            title?.text = text
            icon?.setBackgroundResource(background)
            title?.setTextColor(homeActivity.resources.getColorStateList(textColor))
            content?.tag = type
        }

        fun addParent(parent: ViewGroup) {
            // Zero width with weight 1 splits the bar's width equally among the four items.
            var params = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            params.weight = 1f
            // keep a gap in the middle of the bar
            when {
                // Tab 1 gets an end margin and tab 2 a start margin of 28dp each, leaving a 56dp
                // gap between them.
                content?.tag == 1 -> {
                    params.marginEnd = DensityUtil.dpToPx(28f)
                }
                content?.tag == 2 -> {
                    params.marginStart = DensityUtil.dpToPx(28f)
                }
            }
            content?.layoutParams = params
            parent.addView(content)
        }

        fun select(selected: Boolean) {
            // The enabled flag selects the state used from the icon's drawable and the title's
            // color state list.
            icon?.isEnabled = selected
            title?.isEnabled = selected
        }

        fun showBadge(num: Int) {
            badge?.showNumber(num)
        }

        fun showMiniDot(show: Boolean) {
            badgeDot?.showDot(show)
        }
    }


}
