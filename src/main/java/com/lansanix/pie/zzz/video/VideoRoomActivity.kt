/*
 * Runs one group's video room on top of the group chat pipeline. onCreate reads the group id and
 * the optional room info, shows a title at once and fetches the room details when no info came
 * with the intent. It then wires the send button, attaches a GroupChatPresenter with this activity
 * as its view, and registers on EventBus. Group messages from the bus go to the presenter, which
 * calls showMessage or showHistory to append lines to the chat column. onDestroy unregisters and
 * detaches in turn.
 */
package com.lansanix.pie.zzz.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.GroupChatMessage
import com.lansanix.im.msgType.ShareGroupContent
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.jsonbean.VideoDataInfoBean
import com.lansanix.pie.jsonbean.eventbean.VideoMuteLocalEvent
import com.lansanix.pie.room.request.VideoMuteRequest
import com.lansanix.pie.room.request.VideoRequest
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.ui.widget.VideoRoomEmoticanLayout
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.zzz.BaseActivity
import com.lansanix.pie.zzz.group.ChatMessageItem
import com.lansanix.pie.zzz.group.GroupChatPresenter
import com.lansanix.pie.zzz.group.GroupChatView
import com.lansanix.pie.zzz.group.data.GroupProfile
import com.zenlenix.libnetworkcomponent.BaseResponse
import io.rong.imlib.model.Message
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The video room of one group (extra EXTRA_GROUPID). There is no video engine, so the camera area
 * is a plain stand-in; the room's chat is the group's chat (GroupChatPresenter) sent from the
 * bottom bar (VideoRoomEmoticanLayout); a long press on another user's line mutes or unmutes them
 * (video_mute / video_unmute), and a user muted here can no longer send.
 */
class VideoRoomActivity : BaseActivity(), GroupChatView {

    companion object {
        const val EXTRA_GROUPID = "EXTRA_GROUPID"
        /**
         * Private, and only enterRoomWithInfo puts the info here.
         */
        private const val EXTRA_INFO = "EXTRA_INFO"

        @JvmStatic
        fun enterRoom(context: Context, groupId: String?) {
            val intent = Intent(context, VideoRoomActivity::class.java).putExtra(EXTRA_GROUPID, groupId)
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /** A room just created: its info is shown at once. */
        @JvmStatic
        fun enterRoomWithInfo(context: Context, info: VideoDataInfoBean, lon: String?, lat: String?) {
            // The group id is taken from the info, so onCreate finds the info and skips the
            // details request.
            context.startActivity(Intent(context, VideoRoomActivity::class.java)
                    .putExtra(EXTRA_GROUPID, info.groupId).putExtra(EXTRA_INFO, info))
        }

        @JvmStatic
        fun enterRoomWithLocation(context: Context, groupId: String, lon: String?, lat: String?, password: String?) {
            enterRoom(context, groupId)
        }
    }

    private var groupId: String = ""
    private var presenter: GroupChatPresenter? = null
    private var chatList: LinearLayout? = null
    private var bottomBar: VideoRoomEmoticanLayout? = null
    /**
     * Users muted from this screen since it opened. The set starts empty, so the first long press
     * on anyone sends a mute.
     */
    private val mutedUsers = HashSet<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_room)
        groupId = intent.getStringExtra(EXTRA_GROUPID) ?: ""
        val info = intent.getSerializableExtra(EXTRA_INFO) as VideoDataInfoBean?
        showTitle(info)
        // entered by id alone (a banner, a mail, a friend's room): the room's details are loaded
        if (info == null) VideoRequest(groupId, object : BaseHttpCallback<BaseResponse<VideoDataInfoBean>>() {
            override fun onSuccess(result: BaseResponse<VideoDataInfoBean>?) {
                // The response can arrive after the screen is gone, and it is dropped in that
                // case.
                if (result?.dataInfo != null && !isDestroyed) showTitle(result.dataInfo)
            }

            // On failure the title stays as showTitle(null) set it, which is the group id.
            override fun onFailed(code: Int) {}
        })
        findViewById<View>(R.id.iv_video_room_close)!!.setOnClickListener { finish() }
        chatList = findViewById<LinearLayout>(R.id.ll_video_room_chat)
        bottomBar = findViewById<VideoRoomEmoticanLayout>(R.id.video_room_bottom)
        bottomBar?.getBtnSend()?.setOnClickListener {
            // Input that is only whitespace counts as empty and is not sent; the field is cleared
            // only after a send.
            val text = bottomBar?.getEtChat()?.text?.toString()?.trim() ?: ""
            if (text.isNotEmpty()) {
                presenter?.sendTextMessage(text)
                bottomBar?.getEtChat()?.setText("")
            }
        }
        presenter = GroupChatPresenter(groupId)
        presenter?.attachView(this)
        // Registered after the presenter is set, so a message from the bus finds it.
        EventBusUtils.register(this)
    }

    private fun showTitle(info: VideoDataInfoBean?) {
        // The title falls back from the room's introduction to the owner's nickname and then to
        // the group id. For example, info with no introduction but an owner nickname shows the
        // nickname.
        findViewById<TextView>(R.id.tv_video_room_title)!!.text = info?.introduce ?: info?.owner?.nickName ?: groupId
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiverMessage(message: GroupChatMessage) {
        // Messages of other groups are ignored, and the flag tells the presenter whether the
        // current user sent the message.
        if (message.groupId != groupId) return
        presenter?.onMessageReceived(message, message.fromUserId == PiE.user?.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMuted(event: VideoMuteLocalEvent) {
        // Only a mute aimed at the current user in this group turns the input off.
        if (event.groupId == groupId && event.muteUserId == PiE.user?.userId) bottomBar?.setInputSwitch(false)
    }

    private fun toggleMute(userId: String) {
        // The set decides the direction: a user not in it is muted and a user in it is unmuted.
        // The set changes only after the server succeeds.
        val ban = !mutedUsers.contains(userId)
        VideoMuteRequest(groupId, userId, "", ban, object : BaseHttpCallback<BaseResponse<*>>() {
            override fun onSuccess(result: BaseResponse<*>?) {
                if (ban) mutedUsers.add(userId) else mutedUsers.remove(userId)
                ToastUtils.showToast(if (ban) R.string.video_room_mute else R.string.video_room_unmute)
                // Only a mute is posted on the bus; an unmute posts nothing.
                if (ban) EventBusUtils.post(VideoMuteLocalEvent(1, groupId, userId))
            }

            override fun onFailed(code: Int) {
                ToastUtils.showToast(R.string.request_fail)
            }
        })
    }

    override fun showMessage(message: ChatMessageItem) {
        val line = TextView(this)
        // GroupChatPresenter's items: groupId is the sender's name, nickname the text, sex the sender's id
        line.text = message.groupId + ": " + message.nickname
        val userId = message.sex
        // One's own lines get no long press, so the current user cannot mute themselves from here.
        if (userId != PiE.user?.userId) {
            line.setOnLongClickListener {
                toggleMute(userId)
                true
            }
        }
        chatList?.addView(line)
        // Posted so that the scroll runs after the new line has been laid out.
        findViewById<ScrollView>(R.id.sv_video_room_chat)!!.post {
            findViewById<ScrollView>(R.id.sv_video_room_chat)!!.fullScroll(View.FOCUS_DOWN)
        }
    }

    override fun showHistory(data: List<ChatMessageItem>) {
        // History lines are appended in list order, with the same long press as live lines.
        for (item in data) showMessage(item)
    }

    override fun updateMessageStatus(messageId: Int, sentStatus: Message.SentStatus) {}
    override fun showHostInfo(isInAudio: Boolean, avatar: String?, nickName: String?, audioId: String?) {}
    override fun showNotice(notice: String?) {}
    override fun showErrorCode(value: Int) {
        ToastUtils.showToast(R.string.request_fail)
    }

    override fun showUnreadCount(unreadCount: String?) {}
    override fun removeMember(toUserId: String?) {}
    override fun getStringRes(groupUserCreateMessage: Int): String = getString(groupUserCreateMessage)
    /**
     * Being kicked out of the group or leaving it closes the room.
     */
    override fun onKickedOut() {
        finish()
    }

    override fun onLeftGroup() {
        finish()
    }

    override fun getGroupInfo(): GroupProfile? = null
    override fun setAdmin(value: Boolean) {}
    override fun setUserAdmin(userId: String?, isAdmin: Boolean) {}
    override fun userShareGroup(shareContent: ShareGroupContent?) {}

    override fun onBackPressed() {
        // Back first closes the bottom bar's open panel, and it leaves the room only when that
        // panel is hidden.
        if (bottomBar?.roomBottomBar?.visibility == View.VISIBLE) bottomBar?.reset() else super.onBackPressed()
    }

    override fun onDestroy() {
        // Unregistered and detached before super.onDestroy, so bus messages and presenter
        // callbacks stop before the screen is torn down.
        EventBusUtils.unregister(this)
        presenter?.detachView()
        super.onDestroy()
    }
}
