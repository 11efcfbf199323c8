/*
 * Runs one voice room for the length of a visit. onCreate builds seat views 1 to 8 and the chat,
 * runway and danmaku helpers, then join asks the server to let the user in, showing a password
 * dialog until a private room accepts. loadRoomInfo then feeds onRoomReady, which starts the audio
 * engine, the presenter's loads, the input panel, the IM chat room and the keep-alive. After that,
 * MicPresenter drives the seats through the MicView methods, and EventBus subscribers handle room
 * IM messages whose group id is this roomId. exitRoom undoes the joins only once, guarded by left,
 * whether it is reached from back, the close menu, a room-end event or onDestroy.
 */
package com.lansanix.pie.audio

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalravik.manager.AudioManager2
import com.dalravik.manager.AudioVolumes
import com.dalravik.manager.GlobalConfig
import com.dalravik.manager.api.AudioEventListener
import com.lansanix.im.inter.ImLocalResultbak
import com.lansanix.im.msgType.AudioAdminMessage
import com.lansanix.im.msgType.AudioNoticeMessage
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.GroupCustomMessage
import com.lansanix.im.msgType.GroupDestoryMessage
import com.lansanix.im.msgType.GroupDice
import com.lansanix.im.msgType.GroupGiftMessage
import com.lansanix.im.msgType.GroupInvteSync
import com.lansanix.im.msgType.GroupJoinMessage
import com.lansanix.im.msgType.GroupLeaveMessage
import com.lansanix.im.msgType.GroupMuteMessage
import com.lansanix.im.profile.MessageProfile
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.room.KtvSingPanel
import com.lansanix.pie.audio.model.AudioUserClickEvent
import com.lansanix.pie.audio.model.AudioUserInfo
import com.lansanix.pie.audio.presenter.MicPresenter
import com.lansanix.pie.chat.message.ChatMessage
import com.lansanix.pie.feature.room.create.PrivateRoomPasswordDialog
import com.lansanix.pie.chat2.AudioRoomMsgList
import com.lansanix.pie.gift.runway.GiftRunwayManager
import com.lansanix.pie.jsonbean.AudioAdminBean
import com.lansanix.pie.jsonbean.AudioRoomInfo
import com.lansanix.pie.jsonbean.AudioSingRequestLiserBean
import com.lansanix.pie.jsonbean.GiftRunwayBean
import com.lansanix.pie.jsonbean.eventbean.GiftRunwayEvent
import com.lansanix.pie.jsonbean.eventbean.OpenGiftPanelEvent
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent
import com.lansanix.pie.keepalive.KeepAliveManager
import com.lansanix.pie.room.InviteInMicDialog
import com.lansanix.pie.room.MicRequestDialog
import com.lansanix.pie.room.RoomData
import com.lansanix.pie.room.RoomType
import com.lansanix.pie.room.ShareDialog
import com.lansanix.pie.room.SingRequestListDialog
import com.lansanix.pie.room.UserCardDialog
import com.lansanix.pie.room.request.AudioRoomInfoRequest
import com.lansanix.pie.room.request.AudioRoomJoinRequest
import com.lansanix.pie.room.request.AudioRoomOutRequest
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.requests.AudioNoticeChangeRequest
import com.lansanix.pie.requests.PieBaseRequest
import com.lansanix.pie.ui.widget.AudioRoomClickView
import com.lansanix.pie.ui.widget.GiftDialog
import com.lansanix.pie.ui.widget.RoomNoticeDialog
import com.lansanix.pie.ui.widget.VoiceRoomEmoticanLayout
import com.lansanix.pie.ui.widget.VoiceRoomEmoticanLayout.MicRequestState
import com.lansanix.pie.ui.widget.VoiceRoomInputController
import com.lansanix.pie.ui.widget.danmaku.DanmakuController
import com.lansanix.pie.ui.widget.danmaku.DanmakuManager
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.util.ImageUtils
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.zzz.audio.popup.RoomClosePopup
import com.lansanix.pie.zzz.audio.ranking.RoomRankingActivity
import com.lansanix.pie.zzz.audio.service.MediaPlayerService
import com.lansanix.pie.zzz.userCenter.recentlybrowse.RecentlyBrowseActivity
import com.lansanix.sdk.imageload.GlideApp
import com.lansanix.pie.zzz.audio.roomview.MicPermissionListener
import com.lansanix.pie.zzz.audio.roomview.MicView
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.network.model.HttpResponse
import io.rong.imlib.RongIMClient
import master.flame.danmaku.ui.widget.DanmakuView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The voice room: joins the room on the server, its IM chat room and the audio channel, shows the
 * mic seats (MicPresenter), the room chat (AudioRoomMsgList, VoiceRoomInputController), the gift
 * runway and the "X entered" marquee, and opens the room dialogs. Extras: EXTRA_ROOM_ID and the
 * optional EXTRA_PASSWORD (the private room's cipher).
 */
class AudioRoomActivity : MVPBaseRoomActivity<MicView, MicPresenter>(), MicView,
        VoiceRoomInputController.ChatPanelListener, RoomClosePopup.OnRoomCloseListener, AudioEventListener {

    /** When the last mic invite was sent and how many seats are taken (UserCardDialog's limits). */
    class InviteRecord {
        /**
         * Reached through the companion's shared inviteRecord, so it outlives one activity;
         * setMicUser recounts onMicCount from the filled seats on every change.
         */
        var lastInviteTime: Long = 0
        var onMicCount: Int = 0
    }

    /**
     * Every entry point ends in launch, except createIntent, which never adds the password extra.
     */
    object AudioRoomLauncher {
        @JvmStatic
        fun createIntent(activity: Activity, roomId: String?): Intent =
                Intent(activity, AudioRoomActivity::class.java).putExtra(EXTRA_ROOM_ID, roomId)

        @JvmStatic
        @JvmOverloads
        fun launch(context: Context?, roomId: String?, password: String? = null) {
            // A null or empty room id starts nothing, so this path never opens the room with an
            // empty EXTRA_ROOM_ID.
            if (context == null || roomId.isNullOrEmpty()) return
            val intent = Intent(context, AudioRoomActivity::class.java)
                    .putExtra(EXTRA_ROOM_ID, roomId).putExtra(EXTRA_PASSWORD, password)
            // A non-Activity context such as the application has no task to start into, so Android
            // requires NEW_TASK there.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context?, roomId: String?) = launch(context, roomId)

        @JvmStatic
        fun startWithPassword(context: Context?, roomId: String?, password: String?) = launch(context, roomId, password)

        /** Opens the room if the server has it; a failure goes to the callback (the lists refresh on it). */
        @JvmStatic
        @JvmOverloads
        fun enterRoom(context: Context?, roomId: String?, callback: BaseHttpCallback<*>? = null) {
            // The request only checks that the room exists; its AudioRoomInfo is dropped, and the
            // activity loads its own copy in loadRoomInfo. The caller's callback hears only
            // failures, with -1 for an exception.
            AudioRoomInfoRequest(roomId, object : BaseHttpCallback<BaseResponse<AudioRoomInfo>>() {
                override fun onSuccess(response: BaseResponse<AudioRoomInfo>?) {
                    launch(context, roomId)
                }

                override fun onFailed(code: Int) {
                    ToastUtils.showToast(R.string.request_fail)
                    callback?.onFailed(code)
                }

                override fun onException(response: HttpResponse<BaseResponse<AudioRoomInfo>>?) {
                    ToastUtils.showToast(R.string.request_fail)
                    callback?.onFailed(-1)
                }
            })
        }
    }

    companion object {
        const val EXTRA_ROOM_ID = "EXTRA_ROOM_ID"
        const val EXTRA_PASSWORD = "EXTRA_PASSWORD"
        /**
         * This is the array size, not the seat count: index 0 has no seat, so indexes 1 to 8 match
         * the presenter's seat numbers.
         */
        private const val SEAT_COUNT = 9
        /**
         * Matched in onRequestPermissionsResult to tell the RECORD_AUDIO request apart from any
         * other.
         */
        private const val REQUEST_MIC = 301
        /** audio_room_join_v2's answer to a private room entered without (or with a wrong) password. */
        private const val WRONG_PASSWORD = 27000006
        // The engines' app id is not in the tree; the stand-in engines accept any numeric id.
        private const val AUDIO_APP_ID = "1"

        /**
         * launcher and audioRoomLauncher are the same object exposed under two field names to Java
         * callers.
         */
        @JvmField
        val launcher = AudioRoomLauncher

        @JvmField
        val audioRoomLauncher = AudioRoomLauncher

        /**
         * One record shared by every instance of the activity and by any code that reads
         * AudioRoomActivity.inviteRecord.
         */
        @JvmField
        val inviteRecord = InviteRecord()

        @JvmStatic
        fun start(context: Context?, roomId: String?) = AudioRoomLauncher.start(context, roomId)

        @JvmStatic
        fun launch(context: Context?, roomId: String?) = AudioRoomLauncher.launch(context, roomId)
    }

    /**
     * Set from the intent in onCreate; the IM subscribers compare an incoming groupId with it to
     * drop other rooms' messages.
     */
    private var roomId = ""
    /**
     * Null until loadRoomInfo succeeds, and the click handlers that need it do nothing before
     * then.
     */
    private var roomInfo: AudioRoomInfo? = null
    /**
     * The bottom mic button's mode; setRequestState keeps this field and the input controller in
     * step.
     */
    private var requestState = MicRequestState.APPLY
    private var applyMicOpen = false
    /**
     * Seat taps are ignored while this is false; the presenter switches it through
     * setMicOperationEnabled.
     */
    private var micOperationEnabled = true
    /**
     * Keyed by user id; it tells UserCardDialog whether a clicked user is an admin.
     */
    private var adminUsers: Map<String, AudioAdminBean>? = null
    private var audioManager: AudioManager2? = null
    private var permissionListener: MicPermissionListener? = null
    private var msgList: AudioRoomMsgList? = null
    private var runwayManager: GiftRunwayManager? = null
    private var danmakuController: DanmakuController? = null
    private var inputController: VoiceRoomInputController? = null
    private var inviteDialog: InviteInMicDialog? = null
    private var passwordDialog: PrivateRoomPasswordDialog? = null
    private var micRequestDialog: MicRequestDialog? = null
    /**
     * The seat chosen when the last invite arrived, or -1 when no member seat was free; with -1,
     * accepting the invite does nothing.
     */
    private var inviteIndex = -1
    private var flowerCount = 0
    private var praiseNum = 0
    /**
     * Set by the first exitRoom, so the leave requests, the unbinding and the engine shutdown run
     * once even when exitRoom is reached again from onDestroy.
     */
    private var left = false
    /**
     * Kept so that a new program or exitRoom can unbind the previous binding.
     */
    private var programConnection: ServiceConnection? = null
    private val seats = arrayOfNulls<TextView>(SEAT_COUNT)
    /**
     * Runs parallel to seats and holds the user shown on each seat, or null for an empty one;
     * firstFreeSeat and the gift list read it.
     */
    private val seatUsers = arrayOfNulls<AudioUserInfo>(SEAT_COUNT)

    override fun createView(): MicView = this

    override fun createPresenter(): MicPresenter = MicPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_room)
        roomId = intent.getStringExtra(EXTRA_ROOM_ID) ?: ""
        // The same RoomData is stored in roomData and handed to the chat list, the input
        // controller and the keep-alive, so they all see the host id that onRoomReady sets later.
        val room = RoomData(roomId, 2)
        roomData = room
        // The app-wide room record marks this room as the open one until exitRoom resets it.
        PiE.roomRecord.roomId = roomId
        PiE.roomRecord.isAlive = true
        // The seat views must exist before the presenter fills them from onRoomReady.
        initSeats()
        msgList = AudioRoomMsgList(this, room)
        runwayManager = GiftRunwayManager(this)
        // A tap on a danmaku opens the same user card as a seat tap, without an avatar.
        danmakuController = DanmakuController(this, findViewById<DanmakuView>(R.id.danmaku_audio_room)!!,
                DanmakuManager.DanmakuClickListener { userId, userName -> onUserClick(AudioUserClickEvent(userId, userName, "")) })
        findViewById<TextView>(R.id.tv_audio_room_close)!!.setOnClickListener { v ->
            val popup = RoomClosePopup(this, this)
            if (isHost()) popup.setHostMode() else popup.setUserMode()
            popup.showAsDropDown(v)
        }
        findViewById<TextView>(R.id.tv_audio_room_online)!!.setOnClickListener {
            roomInfo?.let { DialogAudioOnlineUsers.show(supportFragmentManager, it) }
        }
        findViewById<TextView>(R.id.tv_audio_room_name)!!.setOnClickListener {
            roomInfo?.let { if (isHost()) editNotice(it) else RoomNoticeDialog.Builder(this).setContent(it.audioNotice).build().show() }
        }
        findViewById<TextView>(R.id.tv_audio_room_rank)!!.setOnClickListener {
            startActivity(Intent(this, RoomRankingActivity::class.java).putExtra("hostId", roomInfo?.userId))
        }
        findViewById<TextView>(R.id.tv_audio_room_programs)!!.setOnClickListener {
            roomInfo?.let { RecordProgramListDialog(this, RecordProgramListDialog.RecordSelectListener { url -> playProgram(url) }).showForRoom(it) }
        }
        findViewById<TextView>(R.id.tv_audio_room_apply)!!.setOnClickListener {
            val info = roomInfo ?: return@setOnClickListener
            // One MicRequestDialog is kept and reused, and its room info is refreshed on each
            // opening.
            val dialog = micRequestDialog ?: MicRequestDialog(this, true)
            micRequestDialog = dialog
            dialog.setRoomInfo(info)
            dialog.showIfRoomReady(this)
        }
        // The password comes from the launcher, or is null when the room was launched without one.
        join(intent.getStringExtra(EXTRA_PASSWORD))
    }

    /** Joins the room on the server; a private room asks for its password until it is right or dismissed. */
    private fun join(password: String?) {
        AudioRoomJoinRequest(roomId, password, object : BaseHttpCallback<BaseResponse<*>>() {
            override fun onSuccess(response: BaseResponse<*>?) {
                // The field is cleared before dismiss, so the dismiss listener below sees null and
                // does not finish the activity after a successful join.
                val dialog = passwordDialog
                passwordDialog = null
                dialog?.dismiss()
                loadRoomInfo()
            }

            override fun onFailed(code: Int) {
                // Any other failure ends the visit; only a wrong or missing password keeps the
                // screen open.
                if (code != WRONG_PASSWORD) {
                    handleErrorCode(code)
                } else if (passwordDialog != null) {
                    passwordDialog?.showPasswordError()
                } else {
                    val dialog = PrivateRoomPasswordDialog(this@AudioRoomActivity)
                    // Each entered code starts a fresh join, and its success or another wrong code
                    // comes back through this same callback.
                    dialog.setListener { code -> join(code) }
                    // dismissed before the right password: the room is not entered
                    dialog.setOnDismissListener { if (passwordDialog != null) finish() }
                    passwordDialog = dialog
                    dialog.show()
                }
            }

            override fun onException(response: HttpResponse<BaseResponse<*>>?) {
                handleErrorCode(-1)
            }
        })
    }

    private fun initSeats() {
        val grid = findViewById<GridLayout>(R.id.grid_audio_room_seats)!!
        // seats 1 (the host's) to 8
        for (i in 1 until SEAT_COUNT) {
            val seat = TextView(this)
            seat.gravity = Gravity.CENTER
            seat.setPadding(8, 24, 8, 24)
            seat.setTextColor(0xFFFFFFFF.toInt())
            // i is captured per loop turn, so each seat reports its own number; taps are dropped
            // while micOperationEnabled is false.
            seat.setOnClickListener { if (micOperationEnabled) presenter?.micOnClick(i) }
            // a long press mutes or unmutes the seat's mic (one's own, or as host or admin another's)
            seat.setOnLongClickListener { presenter?.micMuteOnClick(i); true }
            val params = GridLayout.LayoutParams()
            // A width of 0 with column weight 1 shares the grid's width equally among the eight
            // seats.
            params.width = 0
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            grid.addView(seat, params)
            seats[i] = seat
            // Sets the empty-seat label and clears seatUsers[i] before any server data arrives.
            setMicUser(i, null)
        }
    }

    private fun handleErrorCode(code: Int) {
        // Every join or room-info failure closes the screen; onException passes -1 because no
        // server code exists there.
        reportError("audio_room_join_v2", code)
        finish()
    }

    private fun loadRoomInfo() {
        AudioRoomInfoRequest(roomId, object : BaseHttpCallback<BaseResponse<AudioRoomInfo>>() {
            override fun onSuccess(response: BaseResponse<AudioRoomInfo>?) {
                // A missing body leaves the screen waiting, and a finishing activity skips setup,
                // so nothing starts after the user has left.
                val info = response?.dataInfo ?: return
                if (isFinishing) return
                onRoomReady(info)
            }

            override fun onFailed(code: Int) {
                handleErrorCode(code)
            }

            override fun onException(response: HttpResponse<BaseResponse<AudioRoomInfo>>?) {
                handleErrorCode(-1)
            }
        })
    }

    private fun onRoomReady(info: AudioRoomInfo) {
        roomInfo = info
        val room = roomData
        room.secret = info.userId
        // The host counts as present when the server reports online as 1, or when the viewer is
        // the host.
        room.hostInRoom = info.online == 1 || PiE.user?.userId == info.userId
        findViewById<TextView>(R.id.tv_audio_room_name)!!.text = info.audioName
        findViewById<TextView>(R.id.tv_audio_room_online)!!.text = info.audioNum.toString()
        RecentlyBrowseActivity.recordVisit(roomId, info.audioName, info.audioPic, info.tagsString, null, info.audioType)

        // customerSdk: 1 Agora, otherwise Zego (as GameInviter reads it)
        GlobalConfig.setEngineType(if (info.customerSdk == 1) "agora" else "zego")
        // AUDIO_APP_ID fills both the app id and the configured channel name, while the join below
        // uses roomId as its channel.
        GlobalConfig.setAppId(AUDIO_APP_ID)
        GlobalConfig.setChannelName(AUDIO_APP_ID)
        // A missing user, or a user id that is not numeric such as "abc", joins with uid 0.
        audioManager = AudioManager2.getInstance().init(application, this)
                .joinChannel(roomId, PiE.user?.userId?.toIntOrNull() ?: 0)

        // A room with no audioType is treated as code "1", and only a SING room loads the singer's
        // info.
        val type = RoomType.fromCode(info.audioType ?: "1")
        presenter?.init(type)
        presenter?.loadOnMicUsers()
        presenter?.loadAdminUsers()
        if (type == RoomType.SING) presenter?.loadSingMicUserInfo()
        presenter?.loadMicSwitchState()

        val controller = VoiceRoomInputController(this, room, info)
        controller.setPanelListener(this)
        controller.updateRoomInfo(info)
        // The input panel starts in the current requestState, which is APPLY unless the presenter
        // has already changed it.
        controller.setMicStateListener(requestState)
        inputController = controller
        if (!info.audioNotice.isNullOrEmpty()) msgList?.addRoomNoticeMessage(info)
        val clickView = findViewById<AudioRoomClickView>(R.id.audio_room_click_view)!!
        clickView.setRoomData(info)
        clickView.setRoomType(type)
        clickView.restoreChestState()

        // Ten recent chat-room messages are requested on joining; a failure only shows a toast,
        // and the room stays open without chat.
        MessageProfile.joinExistChatRoom(roomId, 10, object : ImLocalResultbak<Boolean> {
            override fun onSuccess(o: Boolean?) {}

            override fun onError(errorCode: RongIMClient.ErrorCode?) {
                ToastUtils.showToast(R.string.request_fail)
            }
        })
        // Started last, once the chat-room join is under way; exitRoom stops it.
        KeepAliveManager.startKeepAlive(room)
    }

    /** Plays a recorded program of the room through the media player service, bound while the room is open. */
    private fun playProgram(url: String?) {
        if (url.isNullOrEmpty()) return
        // Only one program binding exists at a time: the previous connection is unbound before a
        // new one replaces it.
        programConnection?.let { unbindService(it) }
        val connection = object : ServiceConnection {
            // The connection ignores the binder; binding with BIND_AUTO_CREATE creates the service
            // and keeps it running while bound, and the url reaches it in the intent's extras.
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}

            override fun onServiceDisconnected(name: ComponentName?) {}
        }
        programConnection = connection
        bindService(Intent(this, MediaPlayerService::class.java).putExtra("url", HostUrlCache.getHeadPicUrl(url))
                .putExtra("isUseCache", true), connection, Context.BIND_AUTO_CREATE)
    }

    /** The host writes the room notice; the server sends it to the room (PIE:AudioNoticeChange, onNoticeChanged). */
    private fun editNotice(info: AudioRoomInfo) {
        val input = EditText(this)
        input.setText(info.audioNotice)
        // Nothing changes locally on OK: the notice changes only when onNoticeChanged receives the
        // server's message.
        AlertDialog.Builder(this).setTitle(R.string.audio_room_notice).setView(input)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    AudioNoticeChangeRequest(roomId, input.text.toString(), object : BaseHttpCallback<Any>() {
                        override fun onSuccess(result: Any?) {}

                        override fun onFailed(code: Int) = reportError("audio_notice", code)

                        override fun onException(response: HttpResponse<Any>?) = reportError("audio_notice", -1)
                    })
                }.setNegativeButton(android.R.string.cancel, null).show()
    }

    fun isApplyMicOpen(): Boolean = applyMicOpen

    /**
     * Falls back to code "1" while roomInfo is null, the same default that onRoomReady uses.
     */
    fun getRoomType(): RoomType = RoomType.fromCode(roomInfo?.audioType ?: "1")

    private fun isHost(): Boolean = roomData?.isHost(PiE.user?.userId) == true

    /** Leaves the room on the server, the chat room and the audio channel, and closes the screen. */
    override fun exitRoom() {
        // Only the first call releases anything; later calls, such as the one from onDestroy, skip
        // straight to the finish check.
        if (!left) {
            left = true
            // The leave request's result is not awaited, and the local teardown continues at once.
            AudioRoomOutRequest(roomId)
            MessageProfile.quitChatRoom(roomId, object : ImLocalResultbak<Boolean> {
                override fun onSuccess(o: Boolean?) {}

                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
            KeepAliveManager.stopKeepAlive()
            programConnection?.let { unbindService(it) }
            programConnection = null
            // The shutdown goes through the singleton, so the engine is released even if
            // audioManager was never assigned.
            AudioManager2.getInstance().shutdown()
            audioManager = null
            PiE.roomRecord.reset()
        }
        // finish is skipped when the activity is already finishing, as it is when exitRoom runs
        // from onDestroy.
        if (!isFinishing) finish()
    }

    override fun onResume() {
        super.onResume()
        danmakuController?.resume()
    }

    override fun onPause() {
        danmakuController?.pause()
        super.onPause()
    }

    override fun onBackPressed() {
        // Back leaves the room rather than only closing the screen; onHide from the close menu is
        // the way to keep the room running.
        exitRoom()
    }

    override fun onDestroy() {
        // The presenter is reset and destroyed before exitRoom shuts the engine down and quits the
        // chat room.
        presenter?.reset()
        presenter?.onDestroy()
        // Covers a destroy that did not pass through exitRoom, such as the system finishing the
        // screen.
        exitRoom()
        inputController?.release()
        msgList?.unregisterEvents()
        runwayManager?.destroy()
        danmakuController?.release()
        findViewById<AudioRoomClickView>(R.id.audio_room_click_view)?.release()
        // Stops a running invite countdown so it cannot fire after the screen is gone.
        inviteDialog?.finishCountdown()
        super.onDestroy()
    }

    // ------------------------------------------------------------------ room events

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserClick(event: AudioUserClickEvent) {
        // Until roomInfo loads, taps on users do nothing.
        val info = roomInfo ?: return
        val self = PiE.user?.userId == event.userId
        // The last argument tells the card whether the clicked user is in the admin map; a null
        // map counts as not an admin.
        UserCardDialog(this, event.userId, event.nickName, event.headPic, roomId, info.userId, self,
                adminUsers?.containsKey(event.userId) == true).showIfAllowed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenGiftPanel(event: OpenGiftPanelEvent) {
        val users = ArrayList<AudioUserInfo>()
        // Without a target user the list stays empty, and updateGifList then falls back to
        // everyone on a seat.
        if (event.userId != null) {
            users.add(AudioUserInfo.create(event.userId, event.userName, event.getuPic(), "", event.isTargetIsHost))
        }
        updateGifList(users, true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomFinish(event: VoiceRoomFinishEvent) {
        exitRoom()
    }

    /** The host closed the room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomDestroyed(message: GroupDestoryMessage) {
        // IM events for other rooms arrive here too, so each room subscriber checks groupId first.
        if (message.groupId != roomId) return
        ToastUtils.showToast(R.string.audio_room_closed)
        exitRoom()
    }

    /** An invitation to a seat (audio_invite_connect); accepting takes the seat it names. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMicInvite(message: GroupInvteSync) {
        if (message.groupId != roomId) return
        // The seat is picked when the invite arrives, from seats 2 to 8; if none is free,
        // inviteIndex is -1 and accepting does nothing.
        inviteIndex = firstFreeSeat()
        val dialog = inviteDialog ?: InviteInMicDialog(this)
        // The listener reads inviteIndex only when tapped, so a reused dialog takes the seat
        // picked for the latest invite.
        dialog.setAcceptListener { if (inviteIndex > 0) presenter?.micUpRequest(inviteIndex, null) }
        inviteDialog = dialog
        dialog.showInvite(message.extern)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminChanged(message: AudioAdminMessage) {
        if (message.groupId != roomId) return
        msgList?.addAdminMessage(message)
        // The admin list is reloaded from the server rather than edited from the message.
        presenter?.loadAdminUsers()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserMuted(message: GroupMuteMessage) {
        if (message.groupId != roomId) return
        msgList?.addMuteMessage(message, roomInfo)
    }

    /** Danmu (radio rooms): the sender's own comes without a room id. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDanmu(message: GroupCustomMessage) {
        // A danmu passes when its group id is null, empty or this roomId; a danmu carrying another
        // room's id returns here.
        if ("danmu" != message.messageType || (!message.groupId.isNullOrEmpty() && message.groupId != roomId)) return
        val controller = danmakuController ?: return
        controller.sendItem(controller.createItem(message.fromUserId, message.fromUserNickName, message.fromUserPic, message.message))
    }

    /** The host changed the room notice. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeChanged(message: AudioNoticeMessage) {
        val info = roomInfo ?: return
        if (message.groupId != roomId) return
        // The stored info is updated so that later notice views and the host's editor show the new
        // text; an emptied notice adds no chat row.
        info.audioNotice = message.notice
        if (!info.audioNotice.isNullOrEmpty()) msgList?.addRoomNoticeMessage(info)
    }

    /** Another member's dice roll in the chat (one's own comes from AudioRoomClickView). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDice(message: GroupDice) {
        // The user's own roll is skipped here so it does not appear twice in the chat.
        if (message.groupId != roomId || message.fromUserId == PiE.user?.userId) return
        msgList?.addMessage(ChatMessage.ofDice(message))
    }

    /** Another member's gift runs on the runway as the sender's own does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGift(message: GroupGiftMessage) {
        if (message.groupId != roomId || message.fromUserId == PiE.user?.userId) return
        // Reposted as a runway event, so a member's gift takes the same path as the sender's own,
        // including onGiftRunway's chat row.
        EventBusUtils.post(GiftRunwayEvent(GiftRunwayBean(message)))
    }

    /** Each gift on the runway (one's own or a member's) is also the chat's gift row (type 10). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftRunway(event: GiftRunwayEvent) {
        // The gift picture's url goes through the host url cache before the chat row shows it.
        event.uibean.run { msgList?.addExtraMessage(userId, userName, toUserName, userPic, HostUrlCache.getCachedHeadPicUrl(giftPic)) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemberJoined(message: GroupJoinMessage) {
        // The shown count is taken from the message itself rather than adjusted locally by one.
        if (message.groupId == roomId) findViewById<TextView>(R.id.tv_audio_room_online)!!.text = message.online.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMemberLeft(message: GroupLeaveMessage) {
        if (message.groupId == roomId) findViewById<TextView>(R.id.tv_audio_room_online)!!.text = message.online.toString()
    }

    private fun firstFreeSeat(): Int {
        // Starts at 2, skipping the host's seat 1. For example, with seats 2 and 3 taken it
        // returns 4, and with all of 2 to 8 taken it returns -1.
        for (i in 2 until SEAT_COUNT) if (seatUsers[i] == null) return i
        return -1
    }

    // ------------------------------------------------------------------ chat panel and close menu

    override fun updateGifList(userInfos: MutableList<AudioUserInfo>?, isShowGift: Boolean) {
        // A null or empty list means no chosen target, so everyone on a seat becomes a recipient.
        val users = if (userInfos.isNullOrEmpty()) seatUsers.filterNotNull() else userInfos
        users.forEach { it.tag = roomId } // GiftDialog takes the room from the first user's tag
        GiftDialog(this, null, users, true, true).show() // the room's panel keeps the sugar gift (sugar is sent in rooms)
    }

    /** The bottom mic button: apply (or go up), cancel the request, or leave the seat. */
    override fun onRequestMic() {
        val self = PiE.user?.userId ?: return
        when (requestState) {
            MicRequestState.APPLY -> {
                // The host applies for seat 1 and anyone else for the first free member seat;
                // nothing happens when no seat is free (-1).
                val free = if (isHost()) 1 else firstFreeSeat()
                if (free > 0) presenter?.micOnClick(free)
            }
            MicRequestState.CANCEL -> presenter?.micUpCancel(self)
            MicRequestState.MICDOWN -> showMicDownConfirm(self)
            else -> {}
        }
    }

    /** Share the room, or invite friends into it (the dialog's "my friends"). */
    override fun onFriendClick() {
        roomInfo?.let {
            ShareDialog(this, true).forRoom(it.audioId, it.audioName, HostUrlCache.getHeadPicUrl(it.audioPic), it.audioDesc).show()
        }
    }

    override fun onSingClick() {
        roomInfo?.let { SingRequestListDialog(this, it).refresh() }
    }

    override fun onHide() {
        // Sends the task to the background without exitRoom, so the channel, the chat room and the
        // keep-alive stay joined.
        moveTaskToBack(true)
    }

    override fun onClose() {
        exitRoom()
    }

    override fun onEndRoom() {
        // Asks the server to close the room; the host leaves only after success, so on a failure
        // the room keeps running.
        PieBaseRequest().post(HostUrlCache.getUrl("audio_room_destory"), "audio_id", roomId, object : BaseHttpCallback<Any>() {
            override fun onSuccess(result: Any?) {
                exitRoom()
            }

            override fun onFailed(code: Int) {
                ToastUtils.showToast(R.string.request_fail)
            }

            override fun onException(response: HttpResponse<Any>?) {
                ToastUtils.showToast(R.string.request_fail)
            }
        })
    }

    override fun onDismissed() {}

    // ------------------------------------------------------------------ MicView

    override fun getAudioManager(): AudioManager2? = audioManager

    override fun getRequestState(): MicRequestState = requestState

    override fun setRequestState(state: MicRequestState) {
        requestState = state
        inputController?.setMicStateListener(state)
    }

    override fun requestMicPermission(listener: MicPermissionListener) {
        // When the permission is already granted the listener is told at once; otherwise it is
        // held until the system answers.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionGranted()
        } else {
            permissionListener = listener
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_MIC)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // With no waiting listener, or for another request code, the result is ignored; the
        // listener is cleared before it is called, so it fires once.
        val listener = permissionListener ?: return
        if (requestCode != REQUEST_MIC) return
        permissionListener = null
        // An empty grantResults, as from an interrupted request, counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) listener.onPermissionGranted()
        else listener.onPermissionDenied(Manifest.permission.RECORD_AUDIO)
    }

    override fun showSeatPending(index: Int) {
        // getOrNull ignores indexes outside 0..8, and index 0 has no view, so it is ignored as
        // well.
        seats.getOrNull(index)?.alpha = 0.5f
    }

    override fun clearSeatPending(index: Int) {
        seats.getOrNull(index)?.alpha = 1f
    }

    override fun setMicUser(index: Int, user: AudioUserInfo?) {
        val seat = seats.getOrNull(index) ?: return
        // A user with an empty userId is treated as an empty seat.
        seatUsers[index] = if (user != null && user.userId.isNotEmpty()) user else null
        val shown = seatUsers[index]
        // For example, an empty seat 3 shows the audio_room_seat_empty text filled with 3, and a
        // locked user shows the nickname followed by " (mute)".
        seat.text = if (shown == null) getString(R.string.audio_room_seat_empty, index)
        else shown.nickName + if (shown.locked) " (mute)" else ""
        // the seat's user's round avatar above the name
        if (shown == null || shown.avatarUrl.isNullOrEmpty()) seat.setCompoundDrawables(null, null, null, null)
        else GlideApp.with(this).load(ImageUtils.addSizeSuffix(HostUrlCache.getHeadPicUrl(shown.avatarUrl), 144, 144)).circleCrop()
            .into(object : SimpleTarget<Drawable>(144, 144) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The avatar arrives later; the identity check drops it if the seat has
                    // changed user meanwhile, so a slow load never shows the wrong face.
                    if (seatUsers[index] === shown) seat.setCompoundDrawablesWithIntrinsicBounds(null, resource, null, null)
                }
            })
        // Recounted over all seats on each change, so the shared record matches the filled seats.
        inviteRecord.onMicCount = seatUsers.count { it != null }
    }

    // a mute change: the presenter often passes a bean with only the seat, user id and lock state
    override fun updateMicUser(user: AudioUserInfo) = setMicUser(user.position,
            seatUsers.getOrNull(user.position)?.takeIf { it.userId == user.userId }?.also { it.locked = user.locked } ?: user)

    override fun clearMicSeat(index: Int) = setMicUser(index, null)

    override fun clearOnMicUsers() {
        // Clears seats 1 to 8 one by one, which also removes their avatars and recounts the shared
        // on-mic number.
        for (i in 1 until SEAT_COUNT) setMicUser(i, null)
    }

    override fun setMicUpUser(userId: String, userName: String, userPic: String) {
        onUserClick(AudioUserClickEvent(userId, userName, userPic))
    }

    override fun showMicDownConfirm(userId: String) {
        AlertDialog.Builder(this).setMessage(R.string.audio_room_mic_down_confirm)
                .setPositiveButton(android.R.string.ok) { _, _ -> presenter?.micDownConfirmOnClick(userId) }
                .setNegativeButton(android.R.string.cancel, null).show()
    }

    override fun showSelfMicUpDialog(userId: String) {
        // A tap on one's own seat cancels a pending request; otherwise it asks whether to leave
        // the seat.
        if (requestState == MicRequestState.CANCEL) presenter?.micUpCancel(userId) else showMicDownConfirm(userId)
    }

    override fun showMicClickTip() {
        ToastUtils.showToast(R.string.only_host_take_mic)
    }

    override fun showMessage(message: String) {
        ToastUtils.showText(message)
    }

    override fun reportError(key: String, code: Int) {
        android.util.Log.w("AudioRoomActivity", "$key failed: $code")
        ToastUtils.showToast(R.string.request_fail)
    }

    override fun setAdminUsers(admins: Map<String, AudioAdminBean>?) {
        adminUsers = admins
        // A null map leaves the chat list's previous admin map in place.
        if (admins != null) msgList?.setAdminMap(admins)
    }

    override fun setApplyMicEnabled(enabled: Boolean) {
        applyMicOpen = enabled
    }

    override fun setMicOperationEnabled(enabled: Boolean) {
        micOperationEnabled = enabled
    }

    // The KTV singer views: the sing seat's line, the countdown and the lyrics (KtvSingPanel).
    val ktvPanel by lazy { KtvSingPanel(this, findViewById(R.id.tv_audio_room_singer), findViewById(R.id.tv_audio_room_lyrics)) }

    /**
     * The panel is built on the first of these calls, which comes after setContentView, so its
     * views can be found.
     */
    override fun setSingerInfo(show: Boolean, singer: AudioSingRequestLiserBean?) = ktvPanel.setSingerInfo(show, singer)

    override fun setSingerId(userId: String?) = ktvPanel.setSingerId(userId)

    override fun showSingControls() = ktvPanel.showSingControls()

    override fun hideSingView() = ktvPanel.hideSingView()

    override fun hideSingCountDown() = ktvPanel.hideSingCountDown()

    /**
     * The presenter starts mixing the song into the channel when the countdown ends.
     */
    override fun startCountDown() = ktvPanel.startCountDown { presenter?.startAudioMixing() }

    override fun setLyricsPath(path: String) = ktvPanel.setLyricsPath(path)

    override fun setFlowerCount(count: Int) {
        flowerCount = count
    }

    override fun refreshFlowerView() {}

    override fun setPraiseNum(count: Int) {
        praiseNum = count
    }

    override fun refreshPraise() {}

    // ------------------------------------------------------------------ audio engine

    override fun onJoinChannelSuccess(channel: String?, uid: Int) {}

    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumes.VolumeInfo>?, totalVolume: Int) {}

    override fun onAudioQuality(uid: Int, quality: Int, delay: Short, lost: Short) {}

    override fun onAudioRouteChanged(routing: Int) {}

    override fun onError(code: Int) {
        // Engine callbacks may come off the main thread, so the error toast is posted to the UI
        // thread.
        runOnUiThread { reportError("audio_engine", code) }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {}

    override fun onUserOffline(uid: Int) {}

    override fun onLeaveChannel(totalDuration: Int) {}

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {}

    override fun onClientRoleChanged(oldRole: Int, newRole: Int) {}

    override fun onAudioMixingFinished() {
        // The end of the mixed song is handed to the presenter on the main thread.
        runOnUiThread { presenter?.onAudioMixingFinished() }
    }

    override fun onRoomEvent(event: Int) {}
}
