/*
 * Lists a voice room's administrators, with the room owner pinned above them. initView reads the
 * room info from the arguments, hides the shared layout's toolbars, wires the adapter and
 * pull-to-refresh, and, when room info is present, adds two header views: the owner row and a
 * hidden count label. getAdminUsers fetches the admins of PiE.roomRecord.roomId and rebuilds
 * onlineList, the list the adapter was built on. It runs on first visibility, on reload and on
 * refresh, and again on later visibility when at least 10 seconds have passed. Tapping the owner
 * header or an admin row posts an AudioUserClickEvent through EventBusUtils.
 */
package com.lansanix.pie.audio

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.jsonbean.AudioAdminBean
import com.lansanix.pie.jsonbean.AudioRoomInfo
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.ui.widget.RefreshView
import com.lansanix.pie.ui.widget.UserSexAgeView
import com.lansanix.pie.util.ClickUtils
import com.lansanix.pie.util.DateUtils
import com.lansanix.pie.util.DensityUtil
import com.lansanix.pie.util.ImageUtils
import com.lansanix.pie.util.LoadEndFooter
import com.lansanix.pie.zzz.BaseLazyFragment
import com.lansanix.pie.zzz.audio.admin.AudioAdminListRequest
import com.lansanix.pie.audio.model.AudioUserClickEvent

class AudioAdminListFragment : BaseLazyFragment(), BaseQuickAdapter.OnItemClickListener {


    private var adapter: AudioOnlineUserAdapter? = null

    private var recyclerView: RecyclerView? = null
    private var refreshView: RefreshView? = null

    /**
     * Passed to the adapter's constructor and then changed in place, so every clear or add here
     * must be followed by notifyDataSetChanged for the rows to update.
     */
    private var onlineList: ArrayList<AudioOnlineUserAdapter.UserItem> = arrayListOf()

    /**
     * Set in onAttach. The network callback reads it to drop results that arrive after detach or
     * while the activity is finishing.
     */
    var context: Activity? = null

    var roomInfo:AudioRoomInfo? = null

    var adminCount: TextView? = null

    /**
     * Starts at 0, so the first onUserVisible call always passes the throttle check.
     */
    private var lastClickTime: Long = 0
    private val ONE_PAGE_COUNT = 20
    /**
     * Milliseconds. Example: if the view becomes visible again 5,000 ms after the last throttled
     * load, nothing happens; at 12,000 ms the list reloads.
     */
    private val FAST_CLICK_DELAY_TIME = 10000


    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        getAdminUsers()
    }

    override fun initView() {
        super.initView()

        val bundle = arguments
        if (bundle != null) {
            // Anything other than an AudioRoomInfo leaves roomInfo null. That skips the owner
            // header and the count label, and the admin count is then never shown.
            val data = bundle.getSerializable("ROOM_INFO")
            if(data is AudioRoomInfo){
                roomInfo = data
            }
        }

        val commonsToolbar = findView(R.id.toolbar_commons)
        if (commonsToolbar != null) {
            commonsToolbar.visibility = View.GONE
        }

        val tlInterval = findView(R.id.toolbar_interval)
        if (tlInterval != null) {
            tlInterval.visibility = View.GONE
        }

        recyclerView = findView(R.id.rv_common) as RecyclerView?
        refreshView = findView(R.id.swipe_layout) as RefreshView?

        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = AudioOnlineUserAdapter(R.layout.item_audio_user_list, onlineList)
        adapter?.setEnableLoadMore(true)
        adapter?.setLoadMoreView(LoadEndFooter())
        // Room info is handed over before any admin data exists, so rows can use it from their
        // first bind.
        adapter?.setRoomInfo(roomInfo)

        refreshView?.isRefreshing = false
        refreshView?.setRefreshListener(object : RefreshView.RefreshCallback {
            override fun onRefreshRequest() {
                // Pull-to-refresh reloads the list and ends the indicator.
                getAdminUsers()
                refreshView?.stopRefreshing()
            }
        })
        recyclerView?.adapter = adapter

        adapter?.setOnItemClickListener(this)

        //显示房主
        if(roomInfo != null){
            // The owner row reuses the admin item layout and turns on its identify badge.
            var root = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var view = root.inflate(R.layout.item_audio_user_list,null)
            var ivHead = view.findViewById<ImageView>(R.id.iv_head)
            ImageUtils.displayCircleAvatarSized(ivHead, HostUrlCache.getHeadPicUrl(roomInfo?.headPic))
            var flagOwner = view.findViewById<View>(R.id.identify)
            flagOwner?.visibility = View.VISIBLE
            var tvName = view.findViewById<TextView>(R.id.tv_name)
            tvName?.text = roomInfo?.nickName

            // With room info present, birthday and sex must be non-null, because the !! operators
            // throw otherwise.
            val age = DateUtils.yearsBetween(System.currentTimeMillis(),roomInfo?.birthday!!)

            val ageView:UserSexAgeView? = view.findViewById(R.id.user_sex_age_view)
            ageView?.setSexAndAge(roomInfo?.sex!!,age)

            view.setOnClickListener{
                EventBusUtils.post(AudioUserClickEvent(roomInfo?.userId,roomInfo?.nickName,roomInfo?.headPic))
            }
            // Headers sit in the order added: the owner first, then the count label, both above
            // the admin rows.
            adapter?.addHeaderView(view)

            adminCount = TextView(activity)
            adminCount?.setTextSize(12f)
            adminCount?.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            if (activity != null) {
                adminCount?.setTextColor(ContextCompat.getColor(activity!!, R.color.color_black_181C20))
            }
            adminCount?.setPadding(DensityUtil.dpToPx(16f),DensityUtil.dpToPx(8f),DensityUtil.dpToPx(16f),DensityUtil.dpToPx(8f))
            // Stays hidden until a non-empty admin list arrives.
            adminCount?.visibility = View.GONE
            adapter?.addHeaderView(adminCount)
        }
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (ClickUtils.isClickAllowed()) {
            // The bounds check ignores taps whose position is outside the current data, such as a
            // tap during a reload that just cleared the list.
            if (adapter != null && adapter.data != null && adapter.data.size > position) {
                var item: AudioOnlineUserAdapter.UserItem = adapter.data[position] as AudioOnlineUserAdapter.UserItem
                EventBusUtils.post(AudioUserClickEvent(item.userId,item.nickName,item.headPic))
            }
        }
    }

    override fun reLoadView() {
        super.reLoadView()
        getAdminUsers()
    }
    override fun onUserVisible() {
        super.onUserVisible()
        var time = System.currentTimeMillis()
        // Only loads triggered here update lastClickTime. Refreshes and first-visible loads do not
        // reset the 10-second window.
        if(time - lastClickTime < FAST_CLICK_DELAY_TIME){
            return
        }
        lastClickTime = time
        getAdminUsers()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = (context as Activity)
    }

    override fun onDetach() {
        super.onDetach()
    }

    fun getAdminUsers(){
        AudioAdminListRequest(PiE.roomRecord.roomId, object : BaseHttpCallback<BaseResponse<List<AudioAdminBean>>>() {
            override fun onSuccess(result: BaseResponse<List<AudioAdminBean>>?) {

                // These three guards drop the response when the fragment is detached or its
                // activity is going away, before any view is touched.
                if (context == null) {
                    return
                }

                val activity = context
                if (activity is Activity) {
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                }

                if (!isAdded) {
                    return
                }

                // The list is cleared before the result is checked. A null or empty result
                // therefore leaves an empty list, and loadMoreEnd is not called.
                onlineList.clear()
                adapter?.notifyDataSetChanged()
                val dataInfo = result?.dataInfo
                if(dataInfo != null && dataInfo.isNotEmpty()){
                    if(roomInfo!=null) {
                        adminCount?.visibility = View.VISIBLE
                        // Builds text like " <admin title>  3/5": the number of admins returned
                        // over the room's maximum admin count.
                        adminCount?.text = " " + context?.getString(R.string.title_admin) + "  " +
                                dataInfo.size + "/" + roomInfo?.maxAdminUser
                    }
                    for(bean in dataInfo){
                        // The response timestamp is passed to every item, and the !! throws if it
                        // is missing.
                        onlineList.add(AudioOnlineUserAdapter.UserItem.fromAdmin(bean,result?.timestamp!!))
                    }
                    // All admins come back in one request, so load-more is ended right away;
                    // passing true hides the end footer.
                    adapter?.loadMoreEnd(true)
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onFailed(code: Int) {
                // On failure the current rows stay as they were; only the load-more state is
                // ended.
                adapter?.loadMoreEnd(true)
            }
        })
    }

}
