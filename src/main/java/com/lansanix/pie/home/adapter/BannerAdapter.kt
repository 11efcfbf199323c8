/*
 * Feeds banner items to a ViewPager, one page per BannerInfo, and turns each tap into navigation
 * chosen by the item's type. bindData replaces the list and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, every page is then torn down and built again through
 * instantiateItem. instantiateItem takes a FrameLayout cached by position, binds the item's image
 * and click handler in bindItem, and adds the layout to the pager. Click targets are resolved
 * against TopActivityManager's current activity at tap time.
 */
package com.lansanix.pie.home.adapter

import android.support.v4.view.PagerAdapter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.audio.AudioRoomActivity
import com.lansanix.pie.business.PiePointLogger
import com.lansanix.pie.game2.GameMatchActivity
import com.lansanix.pie.home.SignIndexHolder
import com.lansanix.pie.home.voice.hotViews.BannerInfoFactory
import com.lansanix.pie.jsonbean.BannerInfo
import com.lansanix.pie.util.DensityUtil
import com.lansanix.pie.util.DeviceUtils
import com.lansanix.pie.util.GetUrlUtils
import com.lansanix.pie.util.ImageUtils
import com.lansanix.pie.util.LogUtils2
import com.lansanix.pie.zzz.WebViewActivity
import com.lansanix.pie.zzz.video.VideoRoomActivity
import com.solvetec.topmessage.manager.TopActivityManager

class BannerAdapter : PagerAdapter() {

    /**
     * Seeded with one item in init, so the pager has a page before the first bindData call.
     */
    private val dataList = ArrayList<BannerInfo>()

    /**
     * Layouts are kept per position and never evicted, so a page that is destroyed and recreated
     * reuses the same inflated view; for example, position 1 inflates once and is re-bound on
     * every later instantiate.
     */
    private val imageMap = HashMap<Int,FrameLayout>()
    private val corner = DensityUtil.dpToPx(4F)

    init {
        dataList.add(BannerInfoFactory.newBannerInfo())
    }

    /**
     * Inflates item_banner without a parent on the first request for a position, then returns that
     * cached instance. The ViewGroup argument is not used.
     */
    private fun getImageView(position : Int, view: ViewGroup): FrameLayout {
        if(imageMap[position]==null){
            val rootView = LayoutInflater.from(PiE.getPieContext()).inflate(R.layout.item_banner,null)
            imageMap[position] = rootView as FrameLayout
        }
        return imageMap[position]!!
    }

    /**
     * Adds the user's login key, language code, platform id and a fixed _app value of 1 to the
     * tip_h5 host URL. If PiE.user is null, string interpolation writes the text null as the
     * token.
     */
    private fun buildTipUrl(): String {
        return StringBuilder().apply {
            append(HostUrlCache.getUrl("tip_h5"))
            append("?token=${PiE.user?.loginKey}")
            append("&lan=${PiE.langCode}")
            append("&_t=${DeviceUtils.getPlatformId()}")
            append("&_app=${1}")
        }.toString()
    }

    /**
     * Reporting every page as changed makes ViewPager destroy and re-instantiate all pages after
     * notifyDataSetChanged, so bindData's new items reach views that are already showing.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * Only detaches the view; the layout stays in imageMap for reuse.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View?)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val frameLayout = getImageView(position,container)
        val bannerInfo = dataList[position]
        bindItem(frameLayout,bannerInfo)
        container.addView(frameLayout)
        return frameLayout
    }

    /**
     * The image is loaded on every bind, but the click listener is replaced rather than added.
     * Items with testData get no listener, and tapping them does nothing.
     */
    private fun bindItem(layout : FrameLayout,b: BannerInfo) {
        val ivBanner = layout.findViewById<ImageView>(R.id.iv_item_banner)

        ImageUtils.displayRoundedImageRadius(ivBanner, HostUrlCache.getCachedHeadPicUrl(b.image), DensityUtil.dpToPx(8F), R.drawable.icon_pie_def_longth_ban)
        LogUtils2.logError("bannerUrl : ${HostUrlCache.getCachedHeadPicUrl(b.image)}")

        if(b.testData) {
            layout.setOnClickListener(null)
            return
        }

        layout.setOnClickListener {
            // Logs a click event tagged with the banner id before dispatching on type.
            PiePointLogger.log(javaClass.simpleName,String.format("DataSta_Click_VoicePage_Banner__%1\$s",b.id))
            when(b.type){
                2 ->{
                    //H5
                    if (b.content != null && !TextUtils.isEmpty(b.content.url)) {
                        // The H5 url is passed through GetUrlUtils before the web page opens.
                        val url = GetUrlUtils().getinviteH5AddParam(b.content.url)
                        WebViewActivity.into(url, TopActivityManager.getInstance().currentActivity)
                    }

                }
                3 ->{
                    //语音房
                    if (b.content != null && !TextUtils.isEmpty(b.content.groupId)) {
                        AudioRoomActivity.audioRoomLauncher.enterRoom(TopActivityManager.getInstance().currentActivity,b.content.groupId)
                    }

                }
                4 ->{
                    // Types 4 and 6 both post SignIndexHolder on the event bus, with arguments 2
                    // and 0, rather than starting an activity.
                    EventBusUtils.post(SignIndexHolder(2))
                }
                5 ->{
                    //视频房
                    if (b.content != null && !TextUtils.isEmpty(b.content.groupId)) {
                        VideoRoomActivity.enterRoom(TopActivityManager.getInstance().currentActivity, b.content.groupId)
                    }

                }
                6 ->{
                    EventBusUtils.post(SignIndexHolder(0))
                }
                7 ->{
                    // Only positive game ids start a match.
                    if (b.content != null && b.content.gameId > 0) {
                        GameMatchActivity.launcher.enterGame(TopActivityManager.getInstance().currentActivity,b.content.gameId)
                    }

                }
                8 ->{
                    val tipUrl = buildTipUrl()
                    // Uses onceDay instead of into, with the URL built from the current session
                    // values.
                    WebViewActivity.onceDay(tipUrl, TopActivityManager.getInstance().currentActivity)
                }
                9 ->{
                    if (b.content != null && !TextUtils.isEmpty(b.content.url)) {
                    }
                }
            }

        }

    }

    fun bindData(list : List<BannerInfo>){
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

}
