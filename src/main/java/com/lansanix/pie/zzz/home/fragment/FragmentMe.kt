/*
 * Drives the "me" tab. It shows the signed-in user's avatar, name, id, profile completeness,
 * friend, fan and following counts, and the visitor and friend-apply badges, and it sends each
 * tapped row to its screen. initView binds the views, registers for EventBus, then calls setUi and
 * showAddFollowNum; onUserVisible, onHiddenChanged and onResume repeat parts of that. setUi first
 * fills in cached counts, then, when throttling allows, fires three requests whose callbacks
 * overwrite the counts and store them in preferences keyed by userId. The room buttons use roomId,
 * which loadLoginUserData sets from the server response, and IM messages and head-picture events
 * update the view on the main thread.
 */
package com.lansanix.pie.zzz.home.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.support.design.widget.CollapsingToolbarLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.zenlenix.account.AccountManager
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.network.HttpManager
import com.zenlenix.network.model.HttpResponse
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.FriendAddMessage
import com.lansanix.im.msgType.UserVisitorMessage
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.business.ChatDatabaseCache
import com.lansanix.pie.business.PiePointLogger
import com.lansanix.pie.jsonbean.ChangeHeadPic
import com.lansanix.pie.jsonbean.LikeBean
import com.lansanix.pie.jsonbean.PiePoint
import com.lansanix.pie.jsonbean.PieUserCenter
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent
import com.lansanix.pie.manager.FriendApplyManager
import com.lansanix.pie.manager.FriendListManager
import com.lansanix.pie.requests.PieBaseRequest
import com.lansanix.pie.requests.friend.LikeListRequest
import com.lansanix.pie.requests.usercenter.GetSelfInfoRequest
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.service.FriendManager
import com.lansanix.pie.ui.widget.TwoButtonDialog
import com.lansanix.pie.util.DensityUtil
import com.lansanix.pie.util.DialogUtils
import com.lansanix.pie.util.GetUrlUtils
import com.lansanix.pie.util.ImageUtils
import com.lansanix.pie.util.NetworkUtils
import com.lansanix.pie.util.PreferenceUtils as SharedPreferencesUtil
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.zzz.BaseLazyFragment
import com.lansanix.pie.zzz.userCenter.recentlybrowse.RecentlyBrowseActivity
import com.lansanix.pie.zzz.WebViewActivity
import com.lansanix.pie.zzz.account.AccountActivity
import com.lansanix.pie.audio.AudioRoomActivity
import com.lansanix.pie.zzz.fans.FansActivity
import com.lansanix.pie.friends.FriendsActivity
import com.lansanix.pie.friends.LikeActivity
import com.lansanix.pie.zzz.group.GroupListActivity
import com.lansanix.pie.home.HomeMarker
import com.lansanix.pie.home.RedDotLogic
import com.lansanix.pie.home.fragmentDiscover.DiscoverRoomLauncher
import com.lansanix.pie.zzz.setting.FeedbackActivity
import com.lansanix.pie.zzz.setting.SettingActivity
import com.lansanix.pie.zzz.task.activity.TaskActivity
import com.lansanix.pie.zzz.userCenter.UserCenterActivity
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity
import com.lansanix.pie.zzz.userCenter.visitor.RecentVisitorActivity
import com.lansanix.sdk.imageload.ImageLoad
import com.solvetec.topmessage.util.StatusBarHelper
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One fragment instance is the click listener for every row bound in initView, so onClick picks
 * the action by view id.
 */
class FragmentMe : BaseLazyFragment(), View.OnClickListener {

    /**
     * Shows the "+N" new-visitor badge written by loadVisitor; it is emptied when the visitor row
     * is tapped.
     */
    var visitor: TextView? = null
        private set
    var tvFans: TextView? = null
        private set
    private var tvFriends: TextView? = null
    var tvFlow: TextView? = null
        private set
    private var followersAddNum: TextView? = null//好友申请人数
    private var roomId: String? = null//房间id
    private var avater: ImageView? = null

    private var userinfo_complete: View? = null//编辑资料
    private var text_fragment_me_userinfo_complete: TextView? = null
    private var view_sign_red_point: View? = null//签到小红点
    var proFragmentMePerfection: ProgressBar? = null
        private set
    var textFragmentMePerfection: TextView? = null
        private set
    /**
     * Mirrors the last onHiddenChanged value; setUi skips its network refresh while this is true.
     */
    private var isHIDE: Boolean = false
    /**
     * Time in milliseconds of the last setUi call, used to throttle the three refresh requests.
     */
    private var time: Long = 0
    /**
     * Read once when the fragment is constructed, so the preference keys and request arguments
     * keep this id even if PiE.user changes later.
     */
    private val userId: String? = PiE.user?.userId

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_me
    }

    override fun initView() {
        super.initView()
        // Views are looked up here once and kept in fields because the callbacks and setUi update
        // them long after initView.
        proFragmentMePerfection = findView(R.id.pro_fragment_me_perfection) as ProgressBar?
        textFragmentMePerfection = findView(R.id.text_fragment_me_perfection) as TextView?
        userinfo_complete = findView(R.id.userinfo_complete)
        followersAddNum = findView(R.id.fragment_me_followers_add_num) as TextView?
        userinfo_complete?.setOnClickListener(this)
        text_fragment_me_userinfo_complete =
                findView(R.id.text_fragment_me_userinfo_complete) as TextView?
        //EventBus注册
        EventBusUtils.register(this)

        // Every row uses this fragment as its listener, so each id here needs a matching branch in
        // onClick or the tap falls into the empty else.
        findView(R.id.cl_login_user_to_mall)?.setOnClickListener(this)
        findView(R.id.cl_login_user_to_setting)?.setOnClickListener(this)
        findView(R.id.cl_login_user_to_feedback)?.setOnClickListener(this)
        findView(R.id.ll_fragment_me_friends)?.setOnClickListener(this)
        findView(R.id.ll_fragment_me_fans)?.setOnClickListener(this)
        findView(R.id.rl_fragment_me_top_top)?.setOnClickListener(this)
        findView(R.id.cl_login_user_to_browser)?.setOnClickListener(this)
        findView(R.id.cl_login_user_to_recently_browse)?.setOnClickListener(this)
        findView(R.id.cl_login_user_to_account)?.setOnClickListener(this)
        findView(R.id.sign_in)?.setOnClickListener(this)
        findView(R.id.joined_group)?.setOnClickListener(this)
        findView(R.id.visitor)?.setOnClickListener(this)//点去访问者列表
        findView(R.id.my_room)?.setOnClickListener(this)
        findView(R.id.img_fragment_me_add)?.setOnClickListener(this)
        visitor = findView(R.id.visitor_num) as TextView?

        tvFans = findView(R.id.text_fragment_me_fans_num) as TextView?
        tvFriends = findView(R.id.text_fragment_me_friends_num) as TextView?
        tvFlow = findView(R.id.text_login_user_browser) as TextView?
        view_sign_red_point = findView(R.id.view_sign_red_point)

        avater = findView(R.id.img_fragment_me_top_avater) as ImageView?

        setUi()
        // Runs after setUi so the friend-apply badge and the sticky HomeMarker reflect the pending
        // applies when the view first appears.
        showAddFollowNum()
    }

    /**
     * Stores the fan count under "FansNum" plus userId; getFansNum reads the same key and returns
     * "0" until a value has been saved.
     */
    fun saveFansNum(num: String) {
        SharedPreferencesUtil.putString(context, "FansNum$userId", num)
    }

    fun saveFollowingNum(num: String) {
        SharedPreferencesUtil.putString(context, "FollowingNum$userId", num)
    }

    /**
     * Stores the server timestamp from the last visitor-count reply. Before the first save
     * getvistitTime returns "0", and that value is what the first loadVisitor request sends.
     */
    fun savevistitTime(time: String) {
        SharedPreferencesUtil.putString(context, "vistitTime$userId", time)
    }

    fun getvistitTime(): String {
        return SharedPreferencesUtil.getString(context, "vistitTime" + userId, "0")
    }

    fun getFansNum(): String {
        return SharedPreferencesUtil.getString(context, "FansNum" + userId, "0")
    }

    fun getFollowingNum(): String {
        return SharedPreferencesUtil.getString(context, "FollowingNum" + userId, "0")
    }

    /**
     * Keeps the room id from the self-info reply; both room buttons fall back to it when starting
     * AudioRoomActivity.
     */
    private fun transRoomId(roomIds: String) {
        roomId = roomIds
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the requests tagged with this fragment so their callbacks stop arriving after
        // destruction. The unregister pairs with the register call in initView.
        HttpManager.getInstance().cancelByTag(this)
        //EventBus反注册
        EventBusUtils.unregister(this)
    }

    /** 按id缓存查找过的View */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * The map is created lazily. A cached null is not trusted: a missing entry triggers a fresh
     * findViewById, so views created later can still be found. Before the fragment has a view this
     * returns null and caches nothing.
     */
    override fun findCachedView(viewId: Int): View? {
        if (viewCache == null)
            viewCache = HashMap()
        var result: View? = viewCache!![viewId]
        if (result == null) {
            val fragmentView = view
            if (fragmentView == null)
                return null
            result = fragmentView.findViewById(viewId)
            viewCache!![viewId] = result
        }
        return result
    }

    /**
     * Called from onDestroyView so that views from a destroyed layout are not handed out after the
     * view is recreated.
     */
    override fun clearCachedViews() {
        if (viewCache != null)
            viewCache!!.clear()
    }

    /**
     * Reads the pending friend applies for the current account. One or more applies shows
     * "+count", for example 3 applies gives "+3"; none hides the badge. A sticky HomeMarker is
     * posted in both cases so other listeners re-evaluate their markers.
     */
    private fun showAddFollowNum() {
        val applys = FriendApplyManager.getInstance().getPendingApplies(AccountManager.getInstance().currentUserId)
        if (applys != null && applys!!.size > 0) {
            if (followersAddNum != null) {
                followersAddNum?.setVisibility(View.VISIBLE)
                followersAddNum?.setText("+" + applys!!.size)
            }
            EventBusUtils.postSticky(HomeMarker())
        } else {
            if (followersAddNum != null) {
                followersAddNum?.setVisibility(View.GONE)
            }
            EventBusUtils.postSticky(HomeMarker())
        }
    }

    /**
     * Each time the tab becomes visible the badge is rebuilt and setUi runs, but setUi's own 5 s
     * throttle decides whether the network refresh happens.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        showAddFollowNum()
        setUi()
    }

    /**
     * A null view or an unknown id reaches the empty else branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.sign_in -> startActivity(Intent(activity, TaskActivity::class.java)) // the sign-in and the tasks
            R.id.my_room -> {
                // Without a connection nothing is launched. The toast is shown only when this runs
                // on the main looper.
                if (!NetworkUtils.isNetworkConnected()) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        ToastUtils.showToast(R.string.network_not_available)
                    }
                    return
                }
                // 没有房间就创建房间,有房间就直接进
                if (PiE.roomRecord.isAlive === false) {
                    // A room that is not alive goes to DiscoverRoomLauncher instead of opening an
                    // existing room.
                    DiscoverRoomLauncher(getActivity())
                    return
                } else {
                    // A live room whose id is set and differs from the saved "selfRoomId" for this
                    // user (roomId is the default when nothing is saved) means the user is in
                    // someone else's room. They must confirm leaving it before a room of their own
                    // is opened.
                    if (PiE.roomRecord.roomId.isNullOrEmpty() === false && PiE.roomRecord.roomId != SharedPreferencesUtil.getString(context, "selfRoomId" + PiE.user?.userId, roomId)) {
                        // 只在主线程弹出离开当前房间的确认框
                        if (Thread.currentThread() == Looper.getMainLooper().thread) {
                            // The left button does nothing. The right button posts
                            // VoiceRoomFinishEvent(null) to end the current room and then starts
                            // DiscoverRoomLauncher. Off the main thread no dialog is shown and the
                            // tap is dropped by the return below.
                            DialogUtils.showConfirmDialogWithUi(context, context?.getString(R.string.leave_current_voice_room), context?.getString(R.string.cancel), TwoButtonDialog.LeftClickListener { }, context?.getString(R.string.leave)?:null, object:TwoButtonDialog.RightClickListener {
                                override fun onClick() {
                                    EventBusUtils.post(VoiceRoomFinishEvent(null))
                                    DiscoverRoomLauncher(activity)
                                }
                            }, false,false)
                        }
                        return
                    }
                }

                // Reached only when the live room is the user's own or has no id; it opens the
                // room with the roomId set by loadLoginUserData, which may still be null.
                AudioRoomActivity.start(context, roomId)
            }
            // Same flow as my_room: network check, launch when no room is alive, confirm before
            // leaving a foreign room, otherwise open roomId.
            R.id.img_fragment_me_add -> {
                if (!NetworkUtils.isNetworkConnected()) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        ToastUtils.showToast(R.string.network_not_available)
                    }
                    return
                }

                if (PiE.roomRecord.isAlive == false) {
                    DiscoverRoomLauncher(getActivity())
                    return
                } else {
                    if (PiE.roomRecord.roomId.isNullOrEmpty() === false && PiE.roomRecord.roomId != SharedPreferencesUtil.getString(context, "selfRoomId" + PiE.user?.userId, roomId)) {
                        // 只在主线程弹出离开当前房间的确认框
                        if (Thread.currentThread() == Looper.getMainLooper().thread) {
                            DialogUtils.showConfirmDialogWithUi(context, context?.getString(R.string.leave_current_voice_room), context?.getString(R.string.cancel), TwoButtonDialog.LeftClickListener { }, context?.getString(R.string.leave)?:null, object:TwoButtonDialog.RightClickListener {
                                override fun onClick() {
                                    EventBusUtils.post(VoiceRoomFinishEvent(null))
                                    DiscoverRoomLauncher(activity)
                                }
                            }, false,false)
                        }
                        return
                    }
                }

                AudioRoomActivity.start(context, roomId)
            }
            R.id.rl_fragment_me_top_top -> {
                PiePointLogger.log(PiePoint(javaClass.simpleName,
                        "DataSta_Click_UserCenterPage_UserPic"))
                // Logs the avatar tap point and then opens the user's own profile page.
                UserCenterActivity.start(PiE.user?.userId!!, context!!)
            }
            R.id.userinfo_complete -> startActivity(Intent(activity, NewEditProfileActivity::class.java))
            R.id.cl_login_user_to_setting -> {
                PiePointLogger.log(PiePoint(javaClass.simpleName,
                        "DataSta_Click_UserCenterPage_Setting"))
                startActivity(Intent(context, SettingActivity::class.java))
            }
            R.id.cl_login_user_to_feedback -> FeedbackActivity.start(context!!)
            R.id.cl_login_user_to_mall -> {
                PiePointLogger.log(PiePoint(javaClass.simpleName,
                        "DataSta_Click_UserCenterPage_PieMall"))
                // The mall is a web page whose address comes from GetUrlUtils, opened with the
                // localized mall title.
                WebViewActivity.into(GetUrlUtils().getinviteShopH5(), getString(R.string.pie_mall), activity!!)
            }
            R.id.cl_login_user_to_account -> {
                PiePointLogger.log(PiePoint(javaClass.simpleName,
                        "DataSta_Click_UserCenterPage_MyWallet"))
                AccountActivity.start(context!!)
            }
            R.id.cl_login_user_to_recently_browse -> RecentlyBrowseActivity.Companion.into(context!!)
            R.id.cl_login_user_to_browser -> {
                LikeActivity.start(context!!, userId)
            }
            R.id.ll_fragment_me_friends -> {
                PiePointLogger.log(PiePoint(javaClass.simpleName,
                        "DataSta_Click_UserCenterPage_MyFriends"))
                FriendsActivity.start(context!!, 0, "")
            }
            R.id.ll_fragment_me_fans -> {
                // Opening the fans screen counts as reading the applies. The badge is hidden, the
                // friend red dot is cleared, the stored applies are cleared, and a sticky
                // HomeMarker is posted so the home markers update too.
                followersAddNum?.setVisibility(View.GONE)
                //清除红点
                RedDotLogic.getInstance().hideFriendDot()
                FriendApplyManager.getInstance().clearApplies()
                EventBusUtils.postSticky(HomeMarker())


                FansActivity.start(context!!, userId)
            }
            R.id.joined_group -> GroupListActivity.start(context!!, PiE.user?.userId)
            // Opening visitors clears the visit red dot and the "+N" text before the screen
            // starts; loadVisitor shows them again when new visits arrive.
            R.id.visitor -> {
                RedDotLogic.getInstance().hideVisitDot()
                visitor?.setText("")

                PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_UserCenterPage_Visitors"))
                RecentVisitorActivity.start(context!!, AccountManager.getInstance().currentUserId)
            }
            else -> {
            }
        }

    }

    /**
     * Drops cached views along with the view hierarchy they belong to.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    //判断这个tab有没有显示
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Recorded before setUi runs so its throttle check sees the new visibility; becoming
        // visible also refreshes the UI.
        isHIDE = hidden
        if (!hidden) {
            setUi()
        }
    }

    override fun onResume() {
        super.onResume()

        showAddFollowNum()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the root's layout params so the content starts below the status bar, with a top
        // margin equal to the status bar height.
        val layoutParams = CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, CollapsingToolbarLayout.LayoutParams.MATCH_PARENT)
        layoutParams.topMargin = StatusBarHelper.getStatusBarHeight(PiE.getPieContext())
        view.layoutParams = layoutParams
    }

    /**
     * Fills the views from PiE.user and the cached counts first, so the tab shows values at once.
     * The requests fired below then replace those values when they answer.
     */
    fun setUi() {
        val context = PiE.getPieContext()
        ImageLoad.displayAvaterImg(context, avater, HostUrlCache.getHeadPicUrl(PiE.user?.newHeadPic), R.drawable.ic_default_avater)

        val textFragmentMeUserName = findView(R.id.text_fragment_me_user_name) as TextView?
        textFragmentMeUserName?.text = PiE.user?.nickName

        val textFragmentMeUserId = findView(R.id.text_fragment_me_user_id) as TextView?
        textFragmentMeUserId?.text = String.format(PiE.getResString(R.string.pie_id), userId + "")
        // Integrity is a percentage shown both as progress and as text, for example 80 gives
        // "80%".
        proFragmentMePerfection?.progress = PiE.user?.integrity!!
        textFragmentMePerfection?.text = String.format(getActivity()!!.getString(
                R.string.current_userinfo_complete_me), PiE.user?.integrity.toString() + "%")
        // With no friends in memory, the cached friend list is loaded and an update is fetched
        // from the stored friend time, so the count shown below can grow later.
        if (FriendListManager.getInstance().friendCount === 0) {
            FriendManager.getInstance().loadCachedFriends(userId)
            FriendManager.getInstance().fetchFriends(ChatDatabaseCache.getInstance().getFriendTime(userId), userId)
        }

        val tvFriends = findView(R.id.text_fragment_me_friends_num) as TextView?
        //        加载缓存的好友数目 然后检查是不是有好友没缓存下来的
        tvFriends?.text = FriendListManager.getInstance().friendCount.toString() + " "
        // The trailing space is kept in every count text, including those set by the callbacks.
        tvFans?.text = getFansNum() + " "
        tvFlow?.text = getFollowingNum() + " "


        // 距上次刷新不足5s或页面隐藏时不刷新数据
        if (System.currentTimeMillis() - time > 5 * 1000 && !isHIDE) {
            loadLoginUserData()
            loadLikeUsers()
            loadVisitor()
        }
        // Updated on every call, not only when requests fire. With calls at 0 s, 3 s and 7 s, the
        // call at 3 s is skipped because 3 s is under 5 s, and the call at 7 s is also skipped
        // because the gap since 3 s is 4 s. A refresh only runs after a 5 s gap between calls.
        time = System.currentTimeMillis()

    }

    /**
     * Triggered on the main thread when the head picture changes; it redraws the avatar with a
     * white 0.5 dp border.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeHeadPic(msg: ChangeHeadPic) {
        ImageUtils.displayAvatarImage(avater, HostUrlCache.getHeadPicUrl(PiE.user?.newHeadPic), R.drawable.ic_default_avater, PiE.getColor(R.color.white), DensityUtil.dpToPx(0.5f))
    }

    //deal with message to modify ui
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recvierMsg(msg: Message) {
        // A friend-add message refreshes the apply badge; a visitor message re-queries the visitor
        // count. One message may match at most one of the two content types.
        if (msg.getContent() is FriendAddMessage) {
            showAddFollowNum()
        }
        if (msg.getContent() is UserVisitorMessage) {
            loadVisitor()
        }
    }

    /************************* 网络请求***************************************************  */

    private fun loadVisitor() {

        // The stored timestamp is read before the guards, and it is sent so the server can count
        // the visits since that moment.
        val vistitTime = getvistitTime()

        if (TextUtils.isEmpty(PiE.user?.userId)) {
            return
        }
        // Without a configured "user_vistit_count" address the request is skipped; the address is
        // a format string filled with the user id.
        if (TextUtils.isEmpty(HostUrlCache.getUrl("user_vistit_count")))
            return
        val url = String.format(HostUrlCache.getUrl("user_vistit_count"), PiE.user?.userId)
        PieBaseRequest().post(url, "last_vistit_time", vistitTime, object : BaseHttpCallback<Any>() {

            override fun onFailed(code: Int) {

            }

            override fun onSuccess(result: Any?) {
                onResponse(result as BaseResponse<String>?)
            }

            fun onResponse(response: BaseResponse<String>?) {
                if (isActivityAlive) {
                    return
                }

                if (response?.dataInfo != null) {
                    // A count of "0" leaves the badge and red dot unchanged. Any other value, for
                    // example "4", shows the red dot and "+4".
                    if (response.dataInfo != "0") {
                        RedDotLogic.getInstance().showVisitDot()
                        visitor?.text = "+${response.dataInfo}"
                    }
                    // The reply's timestamp is saved whenever dataInfo is present, so the next
                    // request counts only the visits after this one.
                    savevistitTime(response.timestamp.toString())
                }
            }
        })
    }

    private fun loadLoginUserData() {
        // The reply supplies the room id, the head picture, the integrity and the fan count; each
        // is applied only when its part of the reply is present.
        GetSelfInfoRequest(object : BaseHttpCallback<BaseResponse<PieUserCenter>>() {
            override fun onFailed(code: Int) {

            }

            override fun onSuccess(result: BaseResponse<PieUserCenter>?) {
                onResponse(result)
            }

            fun onResponse(response: BaseResponse<PieUserCenter>?) {
                // Late replies are ignored once the fragment is detached or its host activity is
                // finishing or destroyed, because the code below needs the activity and views.
                if (activity == null || context == null || !isAdded) {
                    return
                }
                if (context is Activity) {
                    val activity = context as Activity
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                }
                if (response?.dataInfo != null) {

                    if (response.dataInfo!!.audio != null)
                        // Sets roomId, which both room buttons pass to AudioRoomActivity.
                        transRoomId(response.dataInfo.audio.audioId)
                    if (response.dataInfo!!.user != null) {
                        // The new head picture is written to both the AccountManager cache and
                        // loginUser, so both sources agree. Integrity is shown as a percentage,
                        // for example 80 gives "80%".
                        val user = AccountManager.getInstance().getCachedUser<com.zenlenix.account.model.UserProfile>()
                        user.headPic = response.dataInfo!!.user.headPic
                        AccountManager.getInstance().cacheUser(user)
                        PiE.user?.headPic = response.dataInfo!!.user.headPic
                        PiE.user?.integrity = response.dataInfo!!.user.integrity

                        if (proFragmentMePerfection != null)
                            proFragmentMePerfection!!.progress = PiE.user?.integrity!!
                        if (textFragmentMePerfection != null)
                            textFragmentMePerfection!!.text = String.format(activity!!.getString(
                                    R.string.current_userinfo_complete_me), PiE.user?.integrity.toString() + "%")
                        if (tvFans != null)
                            tvFans!!.text = response.dataInfo!!.like_user_num.toString() + " "
                        // The fan count is shown and also saved, so the next setUi shows it
                        // through getFansNum before any request answers.
                        saveFansNum(response.dataInfo!!.like_user_num.toString() + "")
                    }
                }

            }

            override fun onException(httpResponse: HttpResponse<BaseResponse<PieUserCenter>>?) {

            }
        }, "")
    }

    private fun loadLikeUsers() {
        // Only the total in the reply is used; it becomes the following count shown in tvFlow and
        // stored by saveFollowingNum.
        LikeListRequest(0, 1, object : BaseHttpCallback<Any>() {


            override fun onFailed(code: Int) {

            }

            override fun onSuccess(result: Any?) {
                onResponse(result as BaseResponse<LikeBean>)
            }

            fun onResponse(likeBeanBaseResponse: BaseResponse<LikeBean>) {
                var num: String = "0"
                if (likeBeanBaseResponse.dataInfo != null) {
                    // The total goes through parseInt and back to a string, so a value such as
                    // "007" becomes "7". A missing dataInfo keeps the count at "0".
                    num = Integer.parseInt(likeBeanBaseResponse.dataInfo.total).toString()

                }
                if (tvFlow != null)
                    tvFlow!!.text = num + " "
                // Stored so that getFollowingNum shows this value on the next setUi before the
                // request answers again.
                saveFollowingNum(num)
            }

            override fun onException(httpResponse: HttpResponse<Any>?) {

            }
        })
    }

}
