/*
 * Builds the Messages tab's conversation list from the local friend store and the IM client.
 * reload merges temporary friends and friends into one map keyed by user id and clears rows. For
 * each person it then fetches stored history and, when a message exists, the unread count; each
 * answer adds a Row, re-sorts by send time and refreshes the adapter. The generation counter ties
 * answers to the reload that asked for them, and the companion's shared-preferences flag drives
 * the system-mail dot.
 */
package com.lansanix.pie.zzz.home.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lansanix.im.inter.ImLocalResultbak
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.FriendCustomMessage
import com.lansanix.im.msgType.FriendGiftMessage
import com.lansanix.im.msgType.SystemInMail
import com.lansanix.im.profile.MessageProfile
import com.lansanix.im.utils.SharedPreferencesUtil
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.jsonbean.eventbean.OnePullFriendsListEvent
import com.lansanix.pie.jsonbean.eventbean.SelfMessage
import com.lansanix.pie.manager.FriendDataManager
import com.lansanix.pie.ui.activity.IMChatActivity
import com.lansanix.pie.ui.widget.TwoButtonDialog
import com.lansanix.pie.util.AvatarLoader
import com.lansanix.pie.util.DialogUtils
import com.lansanix.pie.zzz.BaseFragment
import com.lansanix.pie.zzz.message.SystemInMailActivity
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.VoiceMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Messages tab of Home: the system-mail and contacts entries, then one row per private
 * conversation (friends and temporary friends with stored messages), newest first, with its unread
 * count. Reloads when shown, whenever a message comes in or is sent, and when the friend list was
 * refreshed (a friend made while the app runs).
 */
class FragmentMessage : BaseFragment() {

    /**
     * One conversation as shown: the peer's id, name and picture, the message used for preview and
     * time, and the unread count.
     */
    private class Row(val uid: String, val name: String?, val pic: String?, val last: Message, val unread: Int)

    /**
     * Only reload and its callbacks change this list and RowAdapter reads it by position, so each
     * change is followed by show().
     */
    private val rows = ArrayList<Row>()
    private var adapter: RowAdapter? = null
    /** Bumped by each reload, so answers of an older reload are dropped. */
    private var generation = 0

    override fun getLayoutId(): Int = R.layout.fragment_message

    override fun initView() {
        super.initView()
        val list = findView(R.id.rv_message_conversations) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        adapter = RowAdapter()
        list.adapter = adapter
        // Opening the inbox clears the new-mail flag first, so the dot is hidden when the tab is
        // shown again.
        findView(R.id.rl_message_system_mail).setOnClickListener {
            setSystemInMailVisible(it.context, false)
            startActivity(android.content.Intent(it.context, SystemInMailActivity::class.java))
        }
        findView(R.id.rl_message_contacts).setOnClickListener { ContactActivity.start(it.context) }
        // Registered once per view and unregistered in onDestroyView, so a recreated view
        // registers again.
        EventBusUtils.register(this)
    }

    override fun onResume() {
        super.onResume()
        reload()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) reload()
    }

    override fun onDestroyView() {
        EventBusUtils.unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessage(message: Message) {
        reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelfMessage(event: SelfMessage) {
        reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendsPulled(event: OnePullFriendsListEvent) {
        reload()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSystemInMail(mail: SystemInMail) {
        // Posted through the view, so nothing runs once the view is gone. The dot reflects the
        // stored flag, which this handler does not change.
        view?.post { showSystemMailDot() }
    }

    private fun showSystemMailDot() {
        val ctx = context ?: return
        findView(R.id.iv_message_system_mail_dot)?.visibility = if (shouldCountUnread(ctx)) View.VISIBLE else View.GONE
    }

    /** Collects the conversations: each friend or temporary friend with a stored message. */
    private fun reload() {
        // With no signed-in user or no view there is nothing to show, and the event handlers may
        // call this in either state.
        val self = PiE.user?.userId ?: return
        if (view == null) return
        showSystemMailDot()
        val people = LinkedHashMap<String, Pair<String?, String?>>()
        FriendDataManager.getInstance().queryTemFriends(self)?.forEach { people[it.userId] = Pair(it.nickName, it.headPic) }
        // Friends are put after temporary friends, so a user in both keeps the map position from
        // the first pass but takes the friend's name and picture.
        FriendDataManager.getInstance().queryFriends(self)?.forEach { people[it.userId] = Pair(it.nickName, it.headPic) }
        // Each reload takes a new number. Callbacks compare it with the current generation, so a
        // conversation fetched for an older reload is never added to the new list.
        val round = ++generation
        rows.clear()
        show()
        for ((uid, who) in people) {
            MessageProfile.getHistoryMessages(Conversation.ConversationType.PRIVATE, uid, -1, 1, object : ImLocalResultbak<List<Message>> {
                override fun onSuccess(messages: List<Message>?) {
                    // A person with no stored message gets no row; the first returned message
                    // gives the preview and the time.
                    val last = messages?.firstOrNull() ?: return
                    RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE, uid, object : RongIMClient.ResultCallback<Int>() {
                        override fun onSuccess(count: Int?) {
                            // Only the unread-count answer is checked against the generation, the
                            // last step before a row is added.
                            if (round != generation) return
                            rows.add(Row(uid, who.first, who.second, last, count ?: 0))
                            // Sorted after every add, because the answers come in any order; the
                            // newest send time comes first.
                            rows.sortByDescending { it.last.sentTime }
                            show()
                        }

                        // A failed unread count leaves this conversation out, as does a failed
                        // history query.
                        override fun onError(errorCode: RongIMClient.ErrorCode?) {}
                    })
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {}
            })
        }
    }

    private fun show() {
        adapter?.notifyDataSetChanged()
        findView(R.id.tv_message_empty)?.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun preview(message: Message): String {
        val content = message.content
        // A custom text message previews its own text, or empty when it has none. Any other custom
        // type gets the gif label, and gifts, voice and other content get fixed labels.
        return when (content) {
            is FriendCustomMessage -> if ("text" == content.messageType) content.message ?: "" else getString(R.string.message_preview_gif)
            is FriendGiftMessage -> getString(R.string.message_preview_gift)
            is VoiceMessage -> getString(R.string.message_preview_voice)
            else -> getString(R.string.message_preview_other)
        }
    }

    private inner class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar = view.findViewById<ImageView>(R.id.iv_conversation_avatar)!!
        val name = view.findViewById<TextView>(R.id.tv_conversation_name)!!
        val last = view.findViewById<TextView>(R.id.tv_conversation_last)!!
        val time = view.findViewById<TextView>(R.id.tv_conversation_time)!!
        val unread = view.findViewById<TextView>(R.id.tv_conversation_unread)!!
    }

    private inner class RowAdapter : RecyclerView.Adapter<RowHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
                RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_conversation, parent, false))

        override fun getItemCount(): Int = rows.size

        override fun onBindViewHolder(holder: RowHolder, position: Int) {
            val row = rows[position]
            AvatarLoader.load(holder.itemView.context, holder.avatar, HostUrlCache.getHeadPicUrl(row.pic))
            holder.name.text = row.name ?: row.uid
            holder.last.text = preview(row.last)
            // Formats the send time as month-day hour:minute in the device locale.
            holder.time.text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(row.last.sentTime))
            holder.unread.visibility = if (row.unread > 0) View.VISIBLE else View.GONE
            // Counts above 99 show as 99+, so 150 shows 99+ while 42 shows 42; a count of 0 hides
            // the badge.
            holder.unread.text = if (row.unread > 99) "99+" else row.unread.toString()
            holder.itemView.setOnClickListener { IMChatActivity.IMChatLauncher.start(row.uid, it.context) }
            holder.itemView.setOnLongClickListener {
                val ctx = it.context
                DialogUtils.showConfirmDialog(ctx, getString(R.string.message_delete_conversation), getString(R.string.cancel),
                        FragmentMessageF1, getString(R.string.delete), TwoButtonDialog.RightClickListener {
                    // After confirmation the conversation's messages and the conversation itself
                    // are removed, and then the list is rebuilt from scratch.
                    MessageProfile.deleteMessageByTargetId(Conversation.ConversationType.PRIVATE, row.uid, null)
                    MessageProfile.removeConversation(row.uid)
                    reload()
                }, false)
                true
            }
        }
    }

    companion object {
        /**
         * The shared-preferences key for the new system mail flag, which the dot reads and the
         * inbox entry clears.
         */
        private const val KEY_NEW_MAIL = "system_in_mail_new"

        /** True while a system mail came in that the user has not opened the inbox for. */
        @JvmStatic
        fun shouldCountUnread(context: Context?): Boolean =
                context != null && SharedPreferencesUtil.getBoolean(context, KEY_NEW_MAIL, false)

        @JvmStatic
        fun setHasNewMessage(context: Context?, hasNew: Boolean) {
            if (context != null) SharedPreferencesUtil.saveBoolean(context, KEY_NEW_MAIL, hasNew)
        }

        @JvmStatic
        fun setSystemInMailVisible(context: Context?, visible: Boolean) {
            // Forwards to setHasNewMessage; passing false is how the inbox entry clears the dot.
            setHasNewMessage(context, visible)
        }
    }
}
