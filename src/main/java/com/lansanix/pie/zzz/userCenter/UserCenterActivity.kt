/*
 * Builds a profile screen from one user id. onCreate picks the own-profile or other-user controls,
 * wires the navigation, and calls load, which sends the profile request and the gift request side
 * by side. The profile response goes through show, which fills every section and keeps the data in
 * center. toggleBlock later reads center to fill in the local blacklist entry. The block label
 * comes from BlacklistManager rather than the server, so it is set before any response and again
 * after each block change. All the launch forms end in newIntent, which puts the id under
 * EXTRA_USER_ID.
 */
package com.lansanix.pie.zzz.userCenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONArray
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.api.url.HostUrlCache
import com.lansanix.pie.friends.LikeActivity
import com.lansanix.pie.jsonbean.PieUserCenter
import com.lansanix.pie.jsonbean.SelectBlacklistBean
import com.lansanix.pie.requests.UserCenterRequest
import com.lansanix.pie.requests.blacklist.JoinBlacklistRequest
import com.lansanix.pie.requests.blacklist.RemoveBlacklistRequest
import com.lansanix.pie.requests.usercenter.GetUserInfoRequest
import com.lansanix.pie.room.RoomData
import com.lansanix.pie.room.ShareDialog
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.ui.dialog.ReportDialog
import com.lansanix.pie.ui.widget.CustomFlowLayout
import com.lansanix.pie.userCenter.friendship.FriendShipView
import com.lansanix.pie.ui.widget.TwoButtonDialog
import com.lansanix.pie.util.DensityUtil
import com.lansanix.pie.util.DialogUtils
import com.lansanix.pie.util.ImageUtils
import com.lansanix.pie.util.ToastUtils
import com.lansanix.pie.zzz.BaseActivity
import com.lansanix.pie.zzz.fans.FansActivity
import com.lansanix.pie.zzz.group.GroupListActivity
import com.lansanix.pie.zzz.setting.BlacklistManager
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity
import com.lansanix.pie.zzz.userCenter.visitor.RecentVisitorActivity
import com.zenlenix.libnetworkcomponent.BaseResponse

/**
 * A user's profile (extra EXTRA_USER_ID): photos, voice intro, tags, following/fans/groups counts
 * and gifts from user_info. Another user's profile has the follow/chat button (FriendShipView),
 * block and report; one's own has edit and share, and the visitors row.
 */
class UserCenterActivity : BaseActivity() {

    /**
     * Each call searches the view tree again, and the !! turns an id missing from the current
     * layout into a NullPointerException.
     */
    private fun <T : View> view(id: Int): T = findViewById<T>(id)!!

    /**
     * Empty when the extra is absent, and the requests are then sent with the empty id.
     */
    private var userId: String = ""
    private var isSelf = false
    /**
     * The last profile shown. It is null until the first successful load, and a block made before
     * that stores null fields and sex 0.
     */
    private var center: PieUserCenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)
        userId = intent.getStringExtra(EXTRA_USER_ID) ?: ""
        // With no logged-in user this compares against null and is false, so the other-user
        // controls show.
        isSelf = userId == PiE.user?.userId
        val toolbar = view<Toolbar>(R.id.toolbar_common)
        toolbar.setNavigationIcon(R.mipmap.icon_nav_btn_back_gray)
        toolbar.setNavigationOnClickListener { finish() }

        view<View>(R.id.ll_user_center_self).visibility = if (isSelf) View.VISIBLE else View.GONE
        view<View>(R.id.ll_user_center_other).visibility = if (isSelf) View.GONE else View.VISIBLE
        view<View>(R.id.tv_user_center_visitors).visibility = if (isSelf) View.VISIBLE else View.GONE
        view<View>(R.id.tv_user_center_following).setOnClickListener { LikeActivity.start(this, userId) }
        view<View>(R.id.tv_user_center_fans).setOnClickListener { FansActivity.start(this, userId) }
        view<View>(R.id.tv_user_center_groups).setOnClickListener { GroupListActivity.start(this, userId) }
        view<View>(R.id.tv_user_center_visitors).setOnClickListener { RecentVisitorActivity.start(this, userId) }
        view<View>(R.id.tv_user_center_edit).setOnClickListener {
            startActivity(Intent(this, NewEditProfileActivity::class.java))
        }
        view<View>(R.id.tv_user_center_share).setOnClickListener {
            // The nickname comes from the logged-in user, which matches only because this button
            // is visible just on one's own profile.
            ShareDialog(this, true).forUser(userId, PiE.user?.nickName, "", "").show()
        }
        view<View>(R.id.tv_user_center_block).setOnClickListener { toggleBlock() }
        view<View>(R.id.tv_user_center_report).setOnClickListener { ReportDialog(this, userId, "", 0) }
        // A follow change fetches the whole profile again, so the counts and friend state shown
        // match the server.
        view<FriendShipView>(R.id.friend_ship_view_user_center).setLikeAnimatorListener { _, _ -> load() }
        // Set from the local blacklist before loading, so the label does not wait for either
        // request.
        showBlockState()
        load()
    }

    override fun onRestart() {
        super.onRestart()
        // Back from editing one's own profile: show what was saved.
        if (isSelf) load()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the voice view, which show may have given voice data.
        view<VoiceView>(R.id.voice_view_user_center).release()
    }

    private fun load() {
        GetUserInfoRequest(userId, object : BaseHttpCallback<BaseResponse<PieUserCenter>>() {
            override fun onSuccess(response: BaseResponse<PieUserCenter>?) {
                val data = response?.dataInfo
                // Nothing is shown without a user object, and a response that arrives after finish
                // is dropped.
                if (data?.user != null && !isFinishing) show(data)
            }

            override fun onFailed(errorCode: Int) {
                ToastUtils.show(R.string.request_fail)
            }
        })
        UserCenterRequest().getGiftInfo(userId, object : BaseHttpCallback<BaseResponse<JSONArray>>() {
            override fun onSuccess(response: BaseResponse<JSONArray>?) {
                // A null list or a failure leaves the gifts label as the layout has it. For
                // example, three gifts give the label text followed by " 3".
                val gifts = response?.dataInfo ?: return
                val giftsView = view<TextView>(R.id.tv_user_center_gifts)
                giftsView.text = getString(R.string.profile_gifts) + " " + gifts.size
                giftsView.visibility = View.VISIBLE
            }

            override fun onFailed(errorCode: Int) {
            }
        })
    }

    private fun show(data: PieUserCenter) {
        center = data
        val user = data.user
        view<TextView>(R.id.tv_user_center_name).text = user.nickName
        view<TextView>(R.id.tv_user_center_id).text = "ID " + user.userId
        view<TextView>(R.id.tv_user_center_desc).text = user.userDesc

        // Photos are ordered by their number. The first goes to the head image and the rest to the
        // thumbnail row: numbers 2, 0, 1 give the order 0, 1, 2, so photo 0 is the head and 1 and
        // 2 are thumbnails. With no photos the head falls back to user.headPic and the row stays
        // empty.
        val photos = (data.pic ?: emptyList()).sortedBy { it.number }.map { it.url }
        val head = view<ImageView>(R.id.iv_user_center_head)
        ImageUtils.displayImage(head, HostUrlCache.getHeadPicUrl(photos.firstOrNull() ?: user.headPic), R.drawable.icon_user_center_def)
        val row = view<LinearLayout>(R.id.ll_user_center_photos)
        // show runs on every load, so old thumbnails are removed before the new ones are added.
        row.removeAllViews()
        // Thumbnails are 64dp squares with 4dp top and right margins, converted to pixels once for
        // the whole loop.
        val size = DensityUtil.dpToPx(64f)
        for (url in photos.drop(1)) {
            val thumb = ImageView(this)
            thumb.scaleType = ImageView.ScaleType.CENTER_CROP
            val params = LinearLayout.LayoutParams(size, size)
            params.setMargins(0, DensityUtil.dpToPx(4f), DensityUtil.dpToPx(4f), 0)
            row.addView(thumb, params)
            ImageUtils.displayImage(thumb, HostUrlCache.getHeadPicUrl(url), R.drawable.icon_user_center_def)
            // Each listener keeps its own url, so a tap puts that photo into the head image until
            // the next load.
            thumb.setOnClickListener { ImageUtils.displayImage(head, HostUrlCache.getHeadPicUrl(url), R.drawable.icon_user_center_def) }
        }

        val voiceView = view<VoiceView>(R.id.voice_view_user_center)
        val voice = user.getVoiceData()
        // The voice row appears only for voice data with a non-empty url.
        if (voice != null && !TextUtils.isEmpty(voice.url)) {
            voiceView.visibility = View.VISIBLE
            voiceView.setVoiceData(voice)
        } else {
            voiceView.visibility = View.GONE
        }

        val tagLayout = view<CustomFlowLayout>(R.id.cfl_user_center_tags)
        tagLayout.removeAllViews()
        val ids = UserTagActivity.parseIds(user.userTag)
        // Names follow the catalog's order, not the order saved in userTag, and ids missing from
        // the current language's catalog are dropped.
        val names = UserTagActivity.tagCatalog(this).flatMap { it.sub ?: emptyList() }.filter { ids.contains(it.id) }.map { it.name }
        for (name in names) {
            val tag = LayoutInflater.from(this).inflate(R.layout.custom_flow_layout_text, tagLayout, false) as TextView
            tag.text = name
            tag.setBackgroundResource(R.drawable.bg_bubble_red)
            tag.setTextColor(resources.getColor(R.color.color_FFFF1973))
            tagLayout.addView(tag)
        }

        // user_like_num fills the following label and like_user_num fills the fans label; a null
        // group list counts as 0.
        view<TextView>(R.id.tv_user_center_following).text = getString(R.string.profile_following, data.user_like_num)
        view<TextView>(R.id.tv_user_center_fans).text = getString(R.string.profile_fans, data.like_user_num)
        view<TextView>(R.id.tv_user_center_groups).text = getString(R.string.profile_groups, data.user_groups?.size ?: 0)

        // Only another user's profile gets the friendship button, and its room type is -1 unless a
        // room launch set it.
        if (!isSelf) {
            // The button's second flag opens chat; it is set for a mutual friend.
            view<FriendShipView>(R.id.friend_ship_view_user_center)
                    .setUserInfo(user, data.friend, intent.getIntExtra(EXTRA_ROOM_TYPE, -1), data.like == 1)
        }
    }

    private fun showBlockState() {
        // Only a result of exactly 1 counts as blocked.
        val blocked = BlacklistManager.getInstance().isBlacklistedByKey(userId) == 1
        view<TextView>(R.id.tv_user_center_block).setText(if (blocked) R.string.profile_unblock else R.string.profile_block)
    }

    private fun toggleBlock() {
        // Unblocking needs no confirmation. The local entry is removed only after the server
        // agrees, and it carries just the id, which is null if userId is not numeric.
        if (BlacklistManager.getInstance().isBlacklistedByKey(userId) == 1) {
            RemoveBlacklistRequest(userId, object : BaseHttpCallback<BaseResponse<String>>() {
                override fun onSuccess(response: BaseResponse<String>?) {
                    val bean = SelectBlacklistBean()
                    bean.friendId = userId.toLongOrNull()
                    BlacklistManager.getInstance().removeBlacklist(bean)
                    ToastUtils.show(R.string.remove_blacklist_successfully)
                    showBlockState()
                }

                override fun onFailed(errorCode: Int) {
                    ToastUtils.show(R.string.request_fail)
                }
            })
            // Keeps the block dialog from opening after an unblock request.
            return
        }
        // Blocking asks first: cancel does nothing, and only the right button sends the join
        // request.
        DialogUtils.showConfirmDialogWithUi(this, getString(R.string.profile_block_confirm), getString(R.string.cancel), EmptyClickListener,
                getString(R.string.profile_block), TwoButtonDialog.RightClickListener {
            JoinBlacklistRequest(userId, object : BaseHttpCallback<BaseResponse<String>>() {
                override fun onSuccess(response: BaseResponse<String>?) {
                    val user = center?.user
                    // The local entry copies the shown profile's picture, birthday, sex and
                    // nickname and is stamped with the current time.
                    BlacklistManager.getInstance().addBlacklist(SelectBlacklistBean(userId.toLongOrNull(), user?.headPic,
                            user?.birthday, user?.sex ?: 0, user?.nickName, System.currentTimeMillis()))
                    ToastUtils.show(R.string.profile_blocked)
                    showBlockState()
                }

                override fun onFailed(errorCode: Int) {
                    ToastUtils.show(R.string.request_fail)
                }
            })
        }, false, false)
    }

    /** The launch forms the app's callers use. */
    object UserCenterLauncher {
        /**
         * start, launch and open here all do the same as Companion.start, and none adds an extra
         * beyond the user id.
         */
        @JvmStatic
        fun start(userId: String?, context: Context) = Companion.start(userId, context)

        /** From a room's user card: the room's type is the follow source. */
        @JvmStatic
        fun start(userId: String?, context: Context, room: RoomData?) {
            // Without a room the type is -1, the same default the activity reads.
            context.startActivity(Companion.newIntent(userId, context).putExtra(EXTRA_ROOM_TYPE, room?.roomType ?: -1))
        }

        @JvmStatic
        fun launch(userId: String?, context: Context) = Companion.start(userId, context)

        @JvmStatic
        fun open(userId: String?, context: Context) = Companion.start(userId, context)

        /** From a private chat (fromChat). */
        @JvmStatic
        fun startWithFlag(userId: String?, fromChat: Boolean, context: Context) {
            context.startActivity(Companion.newIntent(userId, context).putExtra(EXTRA_FROM_CHAT, fromChat))
        }

        /**
         * Returns the intent without starting it, so the caller can add extras or start it for a
         * result.
         */
        @JvmStatic
        fun createIntent(userId: String?, context: Context): Intent = Companion.newIntent(userId, context)
    }

    /**
     * A second entry point with the single start form.
     */
    object Launcher {
        @JvmStatic
        fun start(userId: String?, context: Context) = Companion.start(userId, context)
    }

    companion object {
        const val EXTRA_USER_ID = "user_id"
        const val EXTRA_ROOM_TYPE = "room_type"
        const val EXTRA_FROM_CHAT = "from_chat"

        /** The companion under the name Java callers use. */
        @JvmField
        val companion = this

        fun newIntent(userId: String?, context: Context): Intent {
            val intent = Intent(context, UserCenterActivity::class.java).putExtra(EXTRA_USER_ID, userId)
            // Starting an activity from a context that is not an Activity, such as the
            // Application, needs FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }

        @JvmStatic
        fun start(userId: String?, context: Context) {
            context.startActivity(newIntent(userId, context))
        }

        @JvmStatic
        fun launch(userId: String?, context: Context) = start(userId, context)
    }
}
