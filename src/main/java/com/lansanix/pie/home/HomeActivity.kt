/*
 * Runs the main home screen. Four tab fragments share one container and are swapped with hide/show
 * transactions as the bottom bar reports taps. Incoming intents and deferred app links are routed
 * to rooms, groups, user pages or an audio sub-tab. Startup requests feed a chain of popups:
 * update, then daily sign, then event, then edit-profile prompt. Each popup marks itself pending
 * in dialogShowStates, and each dismiss listener shows the next one. Event-bus handlers refresh
 * the message badge and follower dot, show or minimize the floating player, and close the screen
 * on logout or a forced-update event.
 */
package com.lansanix.pie.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast

import com.alibaba.fastjson.JSONObject
import com.zenlenix.account.AccountManager
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.network.model.HttpResponse
import com.facebook.applinks.AppLinkData
import com.lansanix.im.IMSDK
import com.lansanix.im.inter.ImLocalResultbak
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.FriendAddMessage
import com.lansanix.im.msgType.FriendAgreeMessage
import com.lansanix.im.msgType.FriendCustomMessage
import com.lansanix.im.msgType.FriendGiftMessage
import com.lansanix.im.msgType.FriendPetInviteMessage
import com.lansanix.im.msgType.FriendWakeUp
import com.lansanix.im.msgType.GameInviteMessage
import com.lansanix.im.msgType.GroupChatMessage
import com.lansanix.im.msgType.GroupInviteMessage
import com.lansanix.im.msgType.SystemInMail
import com.lansanix.im.msgType.SystemMute
import com.lansanix.im.msgType.group.GroupUserInviteMessage
import com.lansanix.im.profile.MessageProfile
import com.lansanix.im.utils.SharedPreferencesUtil
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.business.PiePointLogger
import com.lansanix.pie.business.UserInfoLoader
import com.lansanix.pie.jsonbean.BaseResourceBean
import com.lansanix.pie.jsonbean.BaseVersionBean
import com.lansanix.pie.jsonbean.EventBean
import com.lansanix.pie.jsonbean.PiePoint
import com.lansanix.pie.jsonbean.PieUserCenter
import com.lansanix.pie.jsonbean.ShowNewFriendEvent
import com.lansanix.pie.jsonbean.SignDataBean
import com.lansanix.pie.jsonbean.SignStateBean
import com.lansanix.pie.jsonbean.UpAppBean
import com.lansanix.pie.jsonbean.UserLogin
import com.lansanix.pie.jsonbean.database.FriendApplyData
import com.lansanix.pie.jsonbean.eventbean.DebugIMStatusEvent
import com.lansanix.pie.jsonbean.eventbean.FriendRemoveEvent
import com.lansanix.pie.jsonbean.eventbean.HideMeRedHot
import com.lansanix.pie.jsonbean.eventbean.LogoutEvent
import com.lansanix.pie.jsonbean.eventbean.RefreshUserBeanEvent
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent
import com.lansanix.pie.manager.FriendApplyManager
import com.lansanix.pie.requests.ResourceRequest
import com.lansanix.pie.requests.callbacks.SimpleCallBack
import com.lansanix.pie.requests.eventBounced.EventContextRequest
import com.lansanix.pie.requests.parser.FilterTagParser
import com.lansanix.pie.requests.usercenter.GetSelfInfoRequest
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.ui.dialog.EditProfileDialog
import com.lansanix.pie.ui.widget.ForceUpdateDialog
import com.lansanix.pie.ui.widget.TwoButtonDialog
import com.lansanix.pie.ui.widget.UpAppDialog
import com.lansanix.pie.util.DateTimeHelper
import com.lansanix.pie.util.DialogUtils
import com.lansanix.pie.util.GphApiClient
import com.lansanix.pie.util.JsonUtils
import com.lansanix.pie.util.LogUtils2
import com.lansanix.pie.util.PageStatsUtil
import com.lansanix.pie.util.PreferenceUtils
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.zzz.BaseActivity
import com.lansanix.pie.zzz.BaseFragment
import com.lansanix.pie.audio.AudioRoomActivity
import com.lansanix.pie.ui.event.EventDialog
import com.lansanix.pie.zzz.group.GroupActivity
import com.lansanix.pie.zzz.home.fragment.FragmentAudio
import com.lansanix.pie.zzz.home.fragment.FragmentMe
import com.lansanix.pie.zzz.home.fragment.FragmentMessage
import com.lansanix.pie.home.fragmentDiscover.DiscoverRoomLauncher
import com.lansanix.pie.home.fragmentDiscover.DiscoverHolder
import com.lansanix.pie.zzz.home.fragmentTask.FragmentTask
import com.lansanix.pie.home.voice.hotViews.PlayView
import com.lansanix.pie.login.LoginActivity
import com.lansanix.pie.login.SplashActivity
import com.lansanix.pie.login.LoginInput
import com.lansanix.pie.login.PagerItem
import com.lansanix.pie.room.event.RoomPlaceholder
import com.lansanix.pie.zzz.room.event.VoiceBackGround
import com.lansanix.pie.zzz.userCenter.UserCenterActivity
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity
import com.evdeno.sdks.libpayment.remedy.RechargeRemedyManager
import com.evdeno.sdks.libpayment.remedy.RemedyConfig
import com.eltetia.libcommon.component.webview.utils.AppUtils
import com.solvetec.topmessage.manager.TopActivityManager

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message
import io.rong.message.VoiceMessage

import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the bottom bar's tab listener. Every tab change arrives through onTabSelected and
 * goes to switchFragment.
 */
class HomeActivity: BaseActivity(), HomeBottomBar.OnTabSelected {
    /**
     * Floating player of the current voice room. recVoiceBackGround shows it or minimizes it.
     */
    private var playView: PlayView? = null
    /**
     * Set in onCreate. getConversationMsgCount later passes it to
     * FragmentMessage.shouldCountUnread.
     */
    private var context: Context? = null
    /**
     * The fragment now visible. switchFragment hides it and compares the requested one against it
     * by identity.
     */
    private var currentFragment: BaseFragment? = null
    private var selfUid: String? = null
    private var homeBottomBar: HomeBottomBar? = null
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * always toasts.
     */
    private var exitTime = 0L
    /**
     * Latches true after a type-1 update event, so the forced-update dialog is built at most once
     * per activity instance.
     */
    private var upAppShown = false
    private var upAppDialog: UpAppDialog? = null
    private var editDialog: EditProfileDialog? = null
    private var signDialog: SignDialog? = null
    private var eventDialog: EventDialog? = null //赛事弹窗
    /**
     * Audio sub-tab index taken from a deep link. It is applied straight away and again whenever
     * tab 0 is fetched from getFragment.
     */
    private var position: Int = 0

    /**
     * Key the update dialog writes while it is pending. loadSignState holds the sign dialog back
     * while this is true.
     */
    private val activityTag = 1
    /**
     * True while the sign dialog is pending or showing. False once sign state is resolved without
     * a dialog, or after the dialog is dismissed. Null until the sign request answers.
     */
    private val signTag = 2
    /**
     * Set true when the event dialog is pending, and also when the event request fails. The sign
     * dialog's dismiss listener checks it.
     */
    private val editTag = 3
    /**
     * Declared alongside the other keys but never read or written by this class.
     */
    private val upappTag = 4

    /* 各种 fragment */
    private var fragmentCache = HashMap<Int, BaseFragment>()
    //标识每个弹窗是否弹出过,防止重复弹窗
    private val dialogShowStates = HashMap<Int, Boolean>()

    /**
     * Created eagerly so deep-link handlers can call selectTab before tab 0 is ever shown.
     * getFragment hands out this same instance for index 0.
     */
    var fragmentAudio = FragmentAudio()

    /**
     * Picks status-bar styling by API level. From M on, the bar is transparent with dark icons
     * over content laid out behind it. From Lollipop to just below M, the light-icon flag has no
     * effect, so a tinted bar colour is used instead. On KitKat only the translucent flag is set.
     * Below KitKat nothing changes.
     */
    private fun applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decor = window.decorView
            if (decor != null) {
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decor = window.decorView
            if (decor != null) {
                decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 半透明黑色状态栏
            window.statusBarColor = 0x80000000.toInt()
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * Lazily builds and caches one fragment per tab index (0 to 3). Example: the first call with 2
     * creates a FragmentTask and stores it; later calls with 2 return that same instance. Index 0
     * also reapplies the stored position to the audio fragment when it is first cached.
     */
    private fun getFragment(index: Int): BaseFragment {
        var fragment = fragmentCache[index]
        if (fragment == null) {
            fragment = when (index) {
                0 -> fragmentAudio.also {
                    it.selectTab(position)
                }
                1 -> FragmentMessage()
                2 -> FragmentTask()
                3 -> FragmentMe()
                else -> null
            }
            fragmentCache[index] = fragment!!
        }
        return fragment
    }

    /**
     * Returns true only when the activity has finished itself to hand a logged-out "pie" view
     * intent to SplashActivity. Callers must stop setup in that case. Every other path returns
     * false, including those that launch a room, group or user screen, so normal setup continues
     * underneath the launched screen.
     */
    private fun schemeIntent(intent: Intent?): Boolean {
        if (intent != null && Intent.ACTION_VIEW == intent.action && intent.data != null) {
            val data = intent.data
            // A view intent with any other scheme is ignored completely, including its query
            // parameters.
            if ("pie" != data!!.scheme) {
                return false
            }
            // A logged-in user falls through to the query handling below. A logged-out one is
            // forwarded with the same URI.
            if (!AccountManager.getInstance().isLoggedIn) {
                val intent = Intent(this, SplashActivity::class.java)
                intent.data = data
                startActivity(intent)
                finish()
                return true
            }
        }
        // This also runs for intents that carry data but are not view actions, for example one
        // redelivered through onNewIntent.
        val data = intent?.data
        if (data != null) {
            val fromType = data.getQueryParameter("fromType")
            val code1 = data.getQueryParameter("code1")
            val id = data.getQueryParameter("id")
            if (fromType != null) {
                when (fromType) {
                    "type_from_room" -> {
                        // Without code1 the room opens with only its id. With code1 the
                        // three-argument launch passes it along too.
                        if(TextUtils.isEmpty(code1)) {
                            AudioRoomActivity.AudioRoomLauncher.launch(this, id)
                            return false
                        }else{
                            AudioRoomActivity.AudioRoomLauncher.launch(this, id,code1)
                            return false
                        }
                    }
                    "type_from_Group" -> {
                        GroupActivity.start(id, false,this)
                        return false
                    }
                    "type_from_user" -> {
                        UserCenterActivity.UserCenterLauncher.launch(id, this@HomeActivity)
                        return false
                    }
                }
            }
            // Reached when fromType is missing or unrecognised. Example: "...?position=2" sets
            // position to 2 and selects audio sub-tab 2. A missing or non-numeric position throws,
            // is caught, and leaves position unchanged.
            try {
                Log.e("applink", "schemeIntent 设置深度连接:" + data.toString())
                position = data.getQueryParameter("position")!!.toInt()
                Log.e("applink", "schemeIntent position:$position")
                fragmentAudio.selectTab(position)
            } catch (e: Exception) {
            }
        }
        return false
    }

    /**
     * Logs a click point for the tab and runs its refresh: unread count for tab 1, follower dot
     * and UserInfoLoader for tab 3. It then hides the current fragment and adds or shows the
     * target in one transaction. Logging and refresh happen even when the tab is re-selected,
     * because the identity check comes after them.
     */
    private fun switchFragment(index: Int) {
        when (index) {
            0 -> {
                PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_HomePage_Voice"))
            }
            1 -> {
                getConversationMsgCount()
                PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_HomePage_Message"))
            }
            2 -> {
                PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_HomePage_Discover"))
            }
            3 -> {
                showFollowersNum()
                PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_HomePage_UserCenter"))
                UserInfoLoader()
            }
        }
        val next = getFragment(index)
        // Re-selecting the visible tab commits nothing, so the fragment is never hidden and
        // reshown.
        if (currentFragment == next) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        currentFragment?.let {
            ft.hide(it)
        }
        next?.let {
            if (!next.isAdded) {
                // An IllegalStateException from add is swallowed. The transaction is still
                // committed, so the old fragment gets hidden and currentFragment moves to the
                // target anyway.
                try {
                    ft.add(R.id.frag_home_content, next, index.toString())
                } catch (e: IllegalStateException) {
                }
            } else {
                ft.show(next)
            }
            currentFragment = next
            // Committing with state loss allowed avoids an exception when the switch happens after
            // the activity's state has been saved.
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Type 1 shows a forced-update dialog that opens the app's store page. Type 0 shows an
     * optional update dialog; when it is dismissed, it clears the update flag and shows a pending
     * sign dialog. Any other type only clears PiE.upapp.
     */
    private fun showUpDialog(upAppType: Int) {
        PiE.upapp = false
        if (upAppType == 1) {
            if (!upAppShown) {
                // Nothing in this class clears this flag after a forced update, so loadSignState
                // keeps the sign dialog hidden from then on.
                dialogShowStates[activityTag] = true
                val upAppBean: UpAppBean = SignDataCache.getInstance().upAppBean
                ForceUpdateDialog.Builder(this)
                    .setConfirmListener(object : ForceUpdateDialog.OnConfirmListener {
                        override fun onConfirm() {
                            AppUtils.launchAppDetail(this@HomeActivity, PiE.getPieContext().packageName, null)
                        }
                    })
                    .setVersionContent(upAppBean.content[PiE.langCode])
                    .setVersionName(upAppBean.versionName)
                    .build()
                    .show()
            }
            upAppShown = true
        } else if (upAppType == 0) {
            dialogShowStates[activityTag] = true
            val upAppBean: UpAppBean = SignDataCache.getInstance().upAppBean
            if (!upAppShown) {
                upAppDialog = UpAppDialog.Builder(this)
                    .setUpdateListener(object : UpAppDialog.UpdateListener {
                        override fun onUpdate() {
                            AppUtils.launchAppDetail(this@HomeActivity, PiE.getPieContext().packageName, null)
                        }
                    })
                    .setVersionContent(upAppBean.content[PiE.langCode])
                    .setVersionName(upAppBean.versionName)
                    .create()
                // Dismissal is what releases the sign dialog. loadSignState skipped showing it
                // while the update dialog was pending.
                upAppDialog?.setOnDismissListener {
                    dialogShowStates[activityTag] = false
                    if (dialogShowStates[signTag] != null && dialogShowStates[signTag] == true
                        && signDialog != null) {
                        if (!signDialog?.isShowing!!) {
                            signDialog?.showIfReady()
                        }
                    }
                }
                // Showing a dialog on a finishing or destroyed activity would fail to attach a
                // window, so the show is skipped then.
                if (!isFinishing && !isDestroyed) {
                    upAppDialog?.show()
                }
            }
        }
    }

    override fun registerEventBus(): Boolean {
        return true
    }

     /**
      * A fragment can consume back by reporting isFinish. Otherwise two presses within 2000 ms
      * exit. Example: a press at 10000 ms toasts. A press at 11500 ms is 1500 ms later, so it
      * disconnects IM, posts the room-finish events and finishes. A press at 12500 ms instead
      * would be 2500 ms later, so it would toast again.
      */
     override fun onBackPressed() {
        if (currentFragment?.isFinish == true) {
            return
        }
        if (System.currentTimeMillis() - exitTime > 2000) {
            exitTime = System.currentTimeMillis()
            Toast.makeText(this, R.string.double_click_to_exit, Toast.LENGTH_SHORT).show()
        } else {
            PiE.netWorkAvaible = true
            RongIMClient.getInstance().disconnect()
            EventBusUtils.post(VoiceRoomFinishEvent(null))
            EventBusUtils.post(RoomPlaceholder())
            finish()
        }
    }

    /**
     * The order matters. schemeIntent runs before any layout, so a logged-out deep link finishes
     * before views exist. The bottom bar and fragment 0 must exist before handleExtraTab selects a
     * tab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PageStatsUtil.recordPage(this)
        if (schemeIntent(intent)) {
            return
        }
        initAppLink()
        context = this
        GphApiClient.getInstance()
        EventBusUtils.post(VoiceRoomFinishEvent(null))
        setContentView(R.layout.activity_home)
        applyStatusBarStyle()

        playView = findViewById(R.id.playviw_fragment_voice)
        homeBottomBar = HomeBottomBar(this, this)
        // The first tab is added directly rather than through switchFragment, so no click point is
        // logged for the initial tab.
        currentFragment = getFragment(0)
        supportFragmentManager.beginTransaction()
            .add(R.id.frag_home_content, currentFragment!!, 0.toString())
            .commitAllowingStateLoss()
        val user = AccountManager.getInstance().getCachedUser<UserLogin>()
        selfUid = user?.userId

        //初始google补单和印度卢比补单
        val remedyConfig = RemedyConfig()
        remedyConfig.primary = RemedyConfig.RemedyAccount(
            PiE.user?.userId,
            HostUrlCache.getUrl("recharge_google_iab"),
            AccountManager.getInstance().token
        )

        remedyConfig.secondary = RemedyConfig.RemedyAccount(
            PiE.user?.userId,
            HostUrlCache.getUrl("recharge_paytm_submit"),
            AccountManager.getInstance().token
        )
        RechargeRemedyManager.getInstance().setConfig(remedyConfig)
        RechargeRemedyManager.getInstance().init(applicationContext)

        // The location request runs only for a logged-in user. The overlay prompt below runs
        // either way.
        if(AccountManager.getInstance().isLoggedIn){
            requestLocationPermission()
        }
        showOverlayPermissionDialog()

        // the sign table first (the start may not have loaded it yet), so the dialog has its days
        SignDataCache.getInstance().loadSignData(Runnable { loadSignState() })
        initEventBounced()
        handleExtraTab()
        initMessageRedHot()
        loadWakeUpTime()
        DiscoverHolder()

        // If a room is alive and is not this user's own stored room (key "selfRoomId" plus user
        // id), a confirmation is shown before leaving and opening the room launcher. Example: live
        // room "A" with stored "B" shows the prompt; stored "A" reopens room A directly. With no
        // live room the launcher opens at once.
        findViewById<ImageView>(R.id.iv_create_room_bt)?.setOnClickListener {
            if(PiE.roomRecord.isAlive){
                Log.i("FragmentAudioLive", "PieLog Click To Create Room. pie roomId:${PiE.roomRecord.roomId}, sp roomId:"+PreferenceUtils.getString(this, "selfRoomId"+PiE.user!!.userId, ""))
                val roomId = PiE.roomRecord.roomId
                if(roomId.isNotEmpty() && roomId != PreferenceUtils.getString(this,"selfRoomId"+PiE.user!!.userId,"")){
                    DialogUtils.showConfirmDialogWithUi(this, getString(R.string.leave_current_voice_room), getString(R.string.cancel),
                        null, getString(R.string.leave), object: TwoButtonDialog.RightClickListener{
                            override fun onClick() {
                                EventBusUtils.post(VoiceRoomFinishEvent(null))
                                DiscoverRoomLauncher(this@HomeActivity)
                            }
                        },false,false)
                }else{
                    AudioRoomActivity.AudioRoomLauncher.launch(this, PiE.roomRecord.roomId)
                }
            }else{
                DiscoverRoomLauncher(this)
            }
        }
    }

    /**
     * Clears the top-activity record, ends any voice room, and releases the event dialog. Clearing
     * the popup flags means a later instance starts its chain fresh.
     */
    override fun onDestroy() {
        super.onDestroy()
        TopActivityManager.getInstance().setTopActivity(null)
        LogUtils2.logInfo("PIELOG HomeActivity 销毁")
        EventBusUtils.post(VoiceRoomFinishEvent(null))

        if (eventDialog != null) {//赛事弹窗
            eventDialog?.release()
            eventDialog = null
        }
        dialogShowStates.clear()
    }

    /**
     * A non-empty extra_id other than "0" opens that room. Otherwise the login-time request is
     * sent, the tab extra is applied, and every cached fragment gets onBackPressed.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super<BaseActivity>.onNewIntent(newIntent)
        PiE.isInGame = true
        if (schemeIntent(newIntent)) {
            return
        }

        val extra_room_id = newIntent?.getStringExtra("extra_id")
        if (!TextUtils.isEmpty(extra_room_id) && "0" != extra_room_id) {
            AudioRoomActivity.AudioRoomLauncher.launch(this, extra_room_id!!)
        } else {
            loadBnlanceData()
            // getIntExtra never returns null, so this returns early only when the intent itself is
            // null. A missing extra selects tab 0.
            val tab = newIntent?.getIntExtra(HOME_TO_TAB, 0) ?: return
            if (tab in 0..3) {
                homeBottomBar?.onSelect(tab)
                fragmentCache.entries.forEach {
                    it.value.onBackPressed()
                }
                initMessageRedHot()
            }

        }
    }

    /**
     * Only the first result is checked. A denial posts HomeHolder for other listeners to react to.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super<BaseActivity>.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && REQUEST_PERMISSION_CODE == requestCode) {
            if (PackageManager.PERMISSION_GRANTED != grantResults[0]) {
                EventBusUtils.post(HomeHolder())
            }
        }
    }

    /**
     * A stored crash flag clears the activity stack and kills the process. Otherwise the badge and
     * follower dot are refreshed on every return to this screen.
     */
    override fun onResume() {
        super<BaseActivity>.onResume()
        if (PreferenceUtils.getBoolean(this, "crashTag", false)) {
            val activityStack = TopActivityManager.getInstance()
            activityStack.clearStack()
            Process.killProcess(Process.myPid())
        } else {
            getConversationMsgCount()
            showFollowersNum()
        }
    }

    /**
     * Without the super call, neither views nor fragment-manager state go into the bundle. On
     * recreation, onCreate therefore builds all fragments fresh.
     */
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventSystemMute(msg: SystemMute) {
        ToastUtils.showShort(R.string.mute_user_tip)
    }

    /**
     * The profile tab is refreshed through its onBackPressed hook. Nothing happens if tab 3 was
     * never created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recRefreshUserinfo(refresh: RefreshUserBeanEvent) {
        fragmentCache[3]?.onBackPressed()
    }

    /**
     * A null room means the room went away, so the player is minimized. Otherwise it is made
     * visible and bound to the room info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recVoiceBackGround(data: VoiceBackGround) {
        if (null == data.roomInfo) {
            LogUtils2.logError("PIELOG zyz----recVoiceBackGround---playView?.gone()")
            playView?.onMinimized()
        } else {
            LogUtils2.logError("PIELOG zyz----recVoiceBackGround---playView?.show")
            playView?.visibility = View.VISIBLE
            playView?.show(data.roomInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recvierLogoutEvent(msg: LogoutEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recvierMeMsg(msg: SystemInMail) { //系统消息
        getConversationMsgCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideMeRedDot(msg: HideMeRedHot) {
        if (homeBottomBar != null) {
            homeBottomBar!!.showMeMinDot(msg.isShow)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recvierMeMsg(msg: HomeMarker) {
        showFollowersNum()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recvierMsg(msg: GroupChatMessage) {
        getConversationMsgCount()
    }

    /**
     * Only the listed IM content types refresh the badge; other messages are ignored. A friend
     * request also posts a sticky ShowNewFriendEvent, which reaches subscribers registered later,
     * and it refreshes the follower dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recvierMsg(msg: Message) {

        when (msg.content) {
            is FriendAddMessage,
            is FriendWakeUp,
            is FriendAgreeMessage,
            is FriendCustomMessage,
            is FriendGiftMessage,
            is GameInviteMessage,
            is GroupInviteMessage,
            is FriendPetInviteMessage,
            is VoiceMessage,
            is GroupUserInviteMessage
            -> {
                if (msg.content is FriendAddMessage) {
                    EventBusUtils.postSticky(ShowNewFriendEvent())
                    showFollowersNum()
                }
                getConversationMsgCount()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recvierRefreshEvent(msg: FriendRemoveEvent) {
        getConversationMsgCount()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun imStatus(debugIMStatusEvent: DebugIMStatusEvent) {
        if (IMSDK.CONNCETION_NETWORK_UNAVAILABLE == debugIMStatusEvent.status) {
        }
    }


    //强制更新
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun serverStopUp(event: LoginInput) {
        LogUtils2.logInfo("pielog   我收到了强制更新的消息")
        RongIMClient.getInstance().disconnect()
        EventBusUtils.post(VoiceRoomFinishEvent(null))
        EventBusUtils.post(RoomPlaceholder())
        finish()
        val intent = Intent(PiE.getPieContext(), LoginActivity::class.java)
        // The start uses the application context, which requires a new-task flag.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        PiE.getPieContext().startActivity(intent)
    }

    /**
     * Only banner indexes 0 and 2 switch tabs. Any other index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchTabWhenClickBanner(event: SignIndexHolder) {
        when (event.index) {
            0, 2 -> homeBottomBar?.onSelect(event.index)
        }
    }

    /**
     * The event is sticky, so an update notice posted during startup still reaches this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun upAppEvent(event: PagerItem) {
        showUpDialog(event.type)
    }

    override fun onTabSelected(tab: Int) {
        switchFragment(tab)
    }

    /**
     * Fetches a deferred app link. If its target URI has a numeric "position", that value is
     * stored and applied to the audio fragment. A missing URI returns early, and a bad number is
     * swallowed.
     */
    private fun initAppLink() {
        AppLinkData.fetchDeferredAppLinkData(this, object : AppLinkData.CompletionHandler {
            override fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?) {
                if (appLinkData == null || appLinkData.targetUri == null) {
                    return
                }
                LogUtils2.logInfo("设置深度连接====" + appLinkData.targetUri)
                var uri = appLinkData.targetUri
                PageStatsUtil.recordLink(uri.toString())
                val strP = uri.getQueryParameter("position")
                Log.e("applink", "initAppLink 设置深度连接:" + appLinkData.targetUri)
                if (strP != null) {
                    try {
                        position = strP.toInt()
                        Log.e("applink", "initAppLink position:$position")
                        fragmentAudio.selectTab(position)
                    } catch (e: Exception) {
                    }
                }
            }
        })
        LogUtils2.logInfo("设置深度连接")
    }

    /**
     * Loads the "global" resource and parses its data string as a JSON map. It stores wakeUpTime,
     * httpKeepAlive and, only if present, remindUserInfoCompleteCondition. initEventBounced later
     * reads a preference with that last key.
     */
    private fun loadWakeUpTime() {
        ResourceRequest.loadCommonResourceData(FilterTagParser(), object :
            SimpleCallBack<BaseResourceBean> {
            override fun onSuccess(baseResourceBean: BaseResourceBean) {
                val global: BaseVersionBean<String>? = baseResourceBean.global
                if (global != null) {
                    val data = global.data as String?
                    if (!TextUtils.isEmpty(data)) {
                        val jsonObject = JsonUtils.parseJsonObjectAs(data, Map::class.java)!!
                        val wakeUpTime = jsonObject["wakeUpTime"]
                        val httpKeepAlive = jsonObject["httpKeepAlive"]
                        val remindUserInfoCompleteCondition = jsonObject["remindUserInfoCompleteCondition"]
                        if (remindUserInfoCompleteCondition != null) {
                            PreferenceUtils.putString(this@HomeActivity, "remindUserInfoCompleteCondition", remindUserInfoCompleteCondition.toString())
                        }
                        // A missing key is stored as the string "null". httpKeepAlive is true only
                        // when its text is "true", ignoring case.
                        PreferenceUtils.putString(this@HomeActivity, "wakeUpTime", wakeUpTime.toString())
                        PreferenceUtils.putBoolean(this@HomeActivity, "httpKeepAlive", httpKeepAlive.toString().toBoolean())
                    }
                }
            }

            override fun onFaile() {
            }
        }, "global")
    }

    //加载签到数据
    private fun loadSignState() {
        SignStateRequest(object : BaseHttpCallback<BaseResponse<SignStateBean>>() {
            override fun onSuccess(response: BaseResponse<SignStateBean>?) {
                if (null != response?.dataInfo) {
                    val timestamp = response.timestamp
                    val signdate = SignDataCache.getInstance().signData
                    val index = response.dataInfo?.index
                    val state = response.dataInfo?.state

                    if ("0" == state) {
                        RedDotLogic.getInstance().onStop()
                    }
                    if ("0" == state && !DateTimeHelper.isSameDay(timestamp, signdate.toLong())) {
                        if (signDialog == null) {
                            signDialog = SignDialog(this@HomeActivity)
                        }
                        SignDataCache.getInstance().saveSignData(timestamp.toString())
                        dialogShowStates[signTag] = true
                        signDialog?.updateSignState(index!!, state)
                        signDialog?.setOnSignListener(object : SignDialog.OnSignListener {
                            override fun onSignSelected(bean: SignDataBean) {
                                loadSelfInfo()
                            }
                        })
                        signDialog?.setOnDismissListener {
                            dialogShowStates[signTag] = false
                            if (dialogShowStates[editTag] == true && eventDialog != null) {
                                if (!eventDialog?.isShowing!!) {
                                    eventDialog?.show()
                                }
                            }
                        }
                        // The dialog waits while the update dialog is pending. The update dialog's
                        // dismiss listener shows it later.
                        if ((dialogShowStates[activityTag] == null
                            || dialogShowStates[activityTag] == false) && signDialog != null) {
                            if (!signDialog?.isShowing!!) {
                                signDialog?.showIfReady()
                            }
                        }
                        // Returning keeps signTag true, so a pending event dialog waits for this
                        // dialog's dismissal.
                        return
                    }
                    // No sign dialog is needed. Marking sign resolved frees the event dialog,
                    // which is shown here if it is already pending.
                    dialogShowStates[signTag] = false
                    if (dialogShowStates[editTag] == true && eventDialog != null && !eventDialog?.isShowing!!) {
                        eventDialog?.show()
                    }
                }
            }

            override fun onException(response: HttpResponse<BaseResponse<SignStateBean>>?) {
            }

            override fun onFailed(code: Int) {
            }
        })
    }

    /**
     * Sends the self-info request after a sign selection. Every outcome is ignored by these
     * callbacks.
     */
    private fun loadSelfInfo() {
        GetSelfInfoRequest("", object : BaseHttpCallback<BaseResponse<PieUserCenter>>() {
            override fun onSuccess(response: BaseResponse<PieUserCenter>?) {
            }

            override fun onException(response: HttpResponse<BaseResponse<PieUserCenter>>?) {
            }

            override fun onFailed(code: Int) {
            }
        })
    }

    //设置个人信息
    private fun initEditProfileDialog() {
        editDialog = EditProfileDialog(this)
        editDialog?.setConfirmListener(object : EditProfileDialog.ConfirmListener {
            override fun onConfirm() {
                val intent = Intent(this@HomeActivity, NewEditProfileActivity::class.java)
                startActivity(intent)
            }

            override fun onCancel() {}
        })
    }

    /**
     * Sends UpdateLoginTimeRequest. All outcomes are ignored.
     */
    private fun loadBnlanceData() {
        UpdateLoginTimeRequest(object : BaseHttpCallback<BaseResponse<String>>() {
            override fun onSuccess(response: BaseResponse<String>?) {
            }

            override fun onException(response: HttpResponse<BaseResponse<String>>?) {
            }

            override fun onFailed(code: Int) {
            }
        })
    }

    /**
     * Applies the launch intent's tab extra. It defaults to 0, and out-of-range values such as 5
     * leave tab 0 in place.
     */
    private fun handleExtraTab() {
        val tab = intent.getIntExtra(HOME_TO_TAB, 0)
        if (tab in 0..3) {
            homeBottomBar?.onSelect(tab)
        }
    }

    /**
     * Turns on the friend and profile dots when pending friend applies exist. It never turns them
     * off.
     */
    private fun showFollowersNum() {
        val currentUserId = AccountManager.getInstance().currentUserId
        val frientApplyList: List<FriendApplyData>? = FriendApplyManager.getInstance().getPendingApplies(currentUserId)
        if (frientApplyList != null && frientApplyList.size > 0) {
            RedDotLogic.getInstance().showFriendDot()
            homeBottomBar?.showMeMinDot(true)
        }
    }

    /**
     * Sets the message badge from the async friend-conversation count. One is added when
     * shouldCountUnread is true. Example: 3 unread with the extra count on shows 4. IM errors
     * leave the badge unchanged.
     */
    private fun getConversationMsgCount() {
        MessageProfile.getConversationFriendMessagesCount(object :
            ImLocalResultbak<Int?> {
            override fun onSuccess(integer: Int?) {
                var unReadCount = integer!!
                val show = FragmentMessage.shouldCountUnread(context)
                if (show) {
                    unReadCount = integer + 1
                }
                homeBottomBar?.showMessageBadge(unReadCount)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode?) {}
        })
    }

    private fun initMessageRedHot() {
        getConversationMsgCount()
    }

    /**
     * Decides between the event dialog and the edit-profile prompt. A first event with status 0
     * shows the event dialog, which runs the prompt check when dismissed. Otherwise the prompt
     * check runs directly, but only once sign state has resolved to false. A null sign state skips
     * the prompt rather than deferring it. The callback ignores results arriving after the
     * activity has begun finishing.
     */
    private fun initEventBounced() {
        val userId = PiE.user?.userId

        EventContextRequest(userId, object : BaseHttpCallback<BaseResponse<MutableList<EventBean>>>() {
            override fun onSuccess(response: BaseResponse<MutableList<EventBean>>?) {
                if (isFinishing || isDestroyed) return
                if (null != response?.dataInfo) {
                    val timestamp = response.timestamp
                    val createTime = PiE.user?.createTime
                    val stateTag = response.dataInfo?.firstOrNull()?.status
                    if (null == stateTag || stateTag.toInt() != 0) {
                        if (dialogShowStates[signTag] == false && !TextUtils.isEmpty(createTime)) {
                            // The threshold defaults to 50. Only the config entry under key -1
                            // replaces it. Example: {"1":30,"-1":70} gives 70.
                            var completeCondition = 50
                            val userInfoConditionStr = SharedPreferencesUtil.getString(PiE.getPieContext(), "remindUserInfoCompleteCondition", null)
                            if (userInfoConditionStr != null) {
                                val completeConfigMap: JSONObject? = JsonUtils.parseJsonObject(userInfoConditionStr)
                                // 只有 -1 对应的值作为完善度阈值
                                for ((key, value) in completeConfigMap!!) {
                                    val day = key.toInt()
                                    val condition = value as Int
                                    println("PiELog userinfo complate condition:$day:$condition")
                                    if (-1 == day) {
                                        completeCondition = condition
                                        break
                                    }
                                }
                            }
                            // 86400 * 1000 ms is one day. The prompt fires only when the server
                            // timestamp falls on that next calendar day and integrity is at or
                            // below the threshold.
                            val createDate = createTime?.toLong()!! + 86400 * 1000L //创建的第二天
                            if (DateTimeHelper.isSameDay(timestamp, createDate)) {
                                if (PiE.user?.integrity!! <= completeCondition) {
                                    if (editDialog == null) {
                                        initEditProfileDialog()
                                    }
                                    editDialog?.showDialog()
                                }
                            }
                        }
                    } else {
                        dialogShowStates[editTag] = true
                        // Built from the first event in the list.
                        eventDialog = EventDialog.EventDialogHolder(this@HomeActivity, response.dataInfo?.get(0)).dialog
                        eventDialog?.setOnDismissListener {
                            if (!TextUtils.isEmpty(createTime)) {
                                var completeCondition = 50
                                val userInfoConditionStr = SharedPreferencesUtil.getString(
                                    PiE.getPieContext(),
                                    "remindUserInfoCompleteCondition", null
                                )
                                if (userInfoConditionStr != null) {
                                    val completeConfigMap: JSONObject? =
                                        JsonUtils.parseJsonObject(userInfoConditionStr)
                                    for ((key, value) in completeConfigMap!!) {
                                        val day = key.toInt()
                                        val condition = value as Int
                                        println("PiELog userinfo complate condition:$day:$condition")
                                        if (-1 == day) {
                                            completeCondition = condition
                                            break
                                        }
                                    }
                                }
                                val createDate = createTime?.toLong()!! + 86400 * 1000L //创建的第二天
                                if (DateTimeHelper.isSameDay(timestamp, createDate)) {
                                    if (PiE.user?.integrity!! <= completeCondition) {
                                        if (editDialog == null) {
                                            initEditProfileDialog()
                                        }
                                        editDialog?.showDialog()
                                    }
                                }
                            }
                        }
                        // If the sign dialog is pending or unresolved, the event dialog waits. The
                        // sign dialog's dismiss listener, or a sign state with no dialog to show,
                        // shows it because editTag was set just above.
                        if (dialogShowStates[signTag] == false) {
                            eventDialog?.show()
                        }
                    }
                }

            }

            override fun onException(response: HttpResponse<BaseResponse<MutableList<EventBean>>>?) {
                // Marks the event stage pending. With no event dialog built, the sign dialog's
                // dismiss check shows nothing.
                dialogShowStates[editTag] = true
            }

            override fun onFailed(code: Int) {
                dialogShowStates[editTag] = true
            }
        })
    }

    companion object {
        /**
         * Opens the home screen on the given tab. A non-activity context needs a new-task flag to
         * start an activity.
         */
        fun into(tab: Int, ctx: Context) {
            val intent = Intent(ctx, HomeActivity::class.java)
            if (ctx !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(HOME_TO_TAB, tab)
            ctx.startActivity(intent)
        }

        /**
         * Extra key read by handleExtraTab and onNewIntent.
         */
        private const val HOME_TO_TAB = "extra_tab"
    }
}
