/*
 * Shows a paged, refreshable list of the users online in an audio room and posts an event when a
 * user row is tapped. Each load goes through getOnlineUsers, which requests one page of
 * ONE_PAGE_COUNT users and merges the reply into onlineList, the list the adapter displays. A
 * request with index 0 rebuilds the list from scratch, while load-more requests pass curLoadCount
 * as the next offset. Loads start from first visibility, reloads, pull-to-refresh, load-more and a
 * throttled later visibility. Each successful load also reports the online count to
 * onlineUserChangeListener.
 */
package com.lansanix.pie.audio

import android.app.Activity
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.widget.CircularProgressDrawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.zenlenix.network.model.HttpResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.jsonbean.AudioRoomInfo
import com.lansanix.pie.jsonbean.AudioUserListBean
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.ui.widget.RefreshView
import com.lansanix.pie.util.ClickUtils
import com.lansanix.pie.util.DateUtils
import com.lansanix.pie.util.EmptyViewUtils
import com.lansanix.pie.util.LoadEndFooter
import com.lansanix.pie.zzz.BaseLazyFragment
import com.lansanix.pie.audio.AudioOnlineUserAdapter.UserItem
import com.lansanix.pie.audio.model.AudioUserClickEvent
import com.lansanix.pie.room.request.AudioUserListRequest
import java.io.Serializable

class AudioOnlineListFragment : BaseLazyFragment(), BaseQuickAdapter.OnItemClickListener {

    private var recyclerView: RecyclerView? = null

    private var refreshView: RefreshView? = null

    private var adapter: AudioOnlineUserAdapter? = null

    private var context: Activity? = null

    var roomInfo: AudioRoomInfo? = null

    private var loadingProgress: View? = null

    var drawable: CircularProgressDrawable? = null

    /**
     * Time in milliseconds of the last refresh started by onUserVisible, used to throttle repeated
     * visibility refreshes.
     */
    private var lastClickTime: Long = 0L

    var onlineUserChangeListener: OnlineUserChangeListener? = null

    /**
     * Backing list shared with the adapter, so every change here must be followed by
     * notifyDataSetChanged.
     */
    private var onlineList = ArrayList<UserItem>()

    val ONE_PAGE_COUNT = 20

    /**
     * Ten seconds in milliseconds, since onUserVisible compares it with System.currentTimeMillis
     * differences.
     */
    private val FAST_CLICK_DELAY_TIME = 10 * 1000

    /**
     * Offset passed to the next load-more request. It is reset on index 0 and advanced only by the
     * size of the reply's list, not by extend entries.
     */
    var curLoadCount = 0

    interface OnlineUserChangeListener {
        /**
         * 在线用户数更新通知
         */
        fun onlineUserCount(count: Int)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }

    override fun initView() {
        super.initView()

        // Takes the room info only when the "ROOM_INFO" argument is an AudioRoomInfo, so roomInfo
        // stays null otherwise.
        arguments?.let {
            val roomInfoSerializable: Serializable? = it.getSerializable("ROOM_INFO")
            if (roomInfoSerializable != null && roomInfoSerializable is AudioRoomInfo) {
                roomInfo = roomInfoSerializable
            }
        }

        findView(R.id.toolbar_commons)?.visibility = View.GONE
        findView(R.id.toolbar_interval)?.visibility = View.GONE
        recyclerView = findView(R.id.rv_common) as RecyclerView?
        refreshView = findView(R.id.swipe_layout) as RefreshView?
        loadingProgress = findView(R.id.progress_bar_common_list)

        //背景转圈圈
        drawable = CircularProgressDrawable(getContext()!!)
        drawable?.setStyle(CircularProgressDrawable.LARGE)
        drawable?.setColorSchemeColors(ContextCompat.getColor(getContext()!!, R.color.colorPrimary))
        loadingProgress?.setBackground(drawable)

        if (isActivityAlive) {
            return
        }

        // Uses the Activity stored in onAttach, not the Fragment's getContext.
        recyclerView?.setLayoutManager(LinearLayoutManager(context))

        // The adapter receives onlineList itself, so later in-place edits to onlineList show up
        // after a notify.
        adapter = AudioOnlineUserAdapter(R.layout.item_audio_user_list, onlineList)

        adapter?.setEnableLoadMore(true)

        adapter?.setLoadMoreView(LoadEndFooter())

        roomInfo?.let {
            adapter?.setRoomInfo(it)
        }
        //刷新
        refreshView?.setRefreshing(false)
        // Refreshing reloads from offset 0, but the spinner is stopped at once rather than when
        // the reply arrives.
        refreshView?.setRefreshListener(object : RefreshView.RefreshCallback {
            override fun onRefreshRequest() {
                getOnlineUsers(0)
                refreshView?.stopRefreshing()
            }
        })

        recyclerView?.setAdapter(adapter)

        adapter?.setOnItemClickListener(this)

        // Load-more continues from curLoadCount, e.g. 20 after a first page whose list held 20
        // users.
        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                getOnlineUsers(curLoadCount)
            }
        }, recyclerView)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        // Ignores the tap unless ClickUtils.isFastClick returns true, and ignores positions
        // outside the adapter data.
        if (!ClickUtils.isFastClick() || adapter == null || adapter.data == null || adapter.data.size <= i) {
            return
        }
        val b = adapter.data
        val item = b[i] as UserItem
        EventBusUtils.post(AudioUserClickEvent(item.userId, item.nickName, item.headPic))
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        getOnlineUsers(0)
    }

    /**
     * Index 0 means a full reload and any other value is a load-more offset. The progress drawable
     * spins until one of the three callbacks stops it.
     */
    fun getOnlineUsers(index: Int) {
        drawable?.start()

        AudioUserListRequest(PiE.roomRecord.roomId, index,
                ONE_PAGE_COUNT,
                object : BaseHttpCallback<BaseResponse<AudioUserListBean>>() {
                    override fun onSuccess(response: BaseResponse<AudioUserListBean>?) {
                        if (isActivityAlive) {
                            return
                        }
                        drawable?.stop()
                        // A full reload clears the list and resets the offset. When the room's
                        // audioType equals "5", it then puts the room's own user in first as a
                        // synthesized item.
                        if (index == 0) {
                            onlineList.clear()
                            adapter?.notifyDataSetChanged()
                            curLoadCount = 0
                            roomInfo?.let {
                                //主播
                                if ("5" == it.audioType) {
                                    val userItem = UserItem()
                                    userItem.userId = roomInfo?.userId
                                    userItem.nickName = roomInfo?.nickName
                                    // Age is computed from the room's birthday against the device
                                    // clock, and both birthday and sex are asserted non-null here.
                                    userItem.age =
                                            DateUtils.yearsBetween(
                                                    System.currentTimeMillis(), roomInfo?.birthday!!
                                            )
                                    userItem.sex = roomInfo?.sex!!
                                    userItem.headPic = roomInfo?.headPic
                                    onlineList.add(userItem)
                                }
                            }
                        }
                        val dataInfo = response?.dataInfo
                        // A missing payload or a total of zero or less shows the empty view with a
                        // retry that reloads from offset 0. This leaves any list built above in
                        // place and skips the count notification.
                        if (dataInfo == null || dataInfo.total!! <= 0) {
                            if (!isActivityAlive)
                                adapter?.setEmptyView(EmptyViewUtils(getContext(), 1) {
                                    getOnlineUsers(0)
                                })
                            return
                        }

                        // Adds one for the synthesized room user when audioType is "5", e.g. total
                        // 12 reports 13.
                        var onlineCount = dataInfo!!.total!!
                        if ("5" == roomInfo?.audioType) {
                            onlineCount += 1
                        }
                        onlineUserChangeListener?.onlineUserCount(onlineCount)

                        val temp = ArrayList<UserItem>()
                        // Extend users go into temp first. Users from the main list are then added
                        // only if no extend user shares their userId, so an extend entry wins over
                        // a duplicate list entry.
                        val extendList = dataInfo!!.extend
                        if (!extendList.isNullOrEmpty()) {
                            for (user in extendList) {
                                temp.add(UserItem.fromRoomUser(user, response!!.timestamp))
                            }
                        }
                        val list = dataInfo!!.list
                        if (!list.isNullOrEmpty()) {
                            curLoadCount += list.size
                            if (!extendList.isNullOrEmpty()) {
                                for (i in list) {
                                    val index = extendList.indexOfFirst {
                                        return@indexOfFirst it.userId == i.userId
                                    }
                                    if (index == -1) {
                                        temp.add(UserItem.fromRoomUser(i, response!!.timestamp))
                                    }

                                }
                            } else {
                                for (user in list) {
                                    temp.add(UserItem.fromRoomUser(user, response!!.timestamp))
                                }
                            }
                        }

                        // Merges temp into onlineList and skips any userId already present, so
                        // repeated pages or overlapping replies do not duplicate rows.
                        for (item in temp) {
                            val index = onlineList.indexOfFirst {
                                return@indexOfFirst it.userId == item.userId
                            }

                            if (index == -1) {
                                //主播永远排第一
                                if (item.userId == roomInfo?.userId || (item.admin && onlineList.size == 0)) {
                                    // The room's user, or an admin arriving when the list is
                                    // empty, goes to the top. Other admins are inserted at
                                    // position 1, which exists here because the list is non-empty
                                    // on that branch.
                                    onlineList.add(0, item)
                                } else {
                                    if (item.admin) {
                                        onlineList.add(1, item)
                                    } else {
                                        onlineList.add(item)
                                    }
                                }
                            }
                        }
                        // Fewer than ONE_PAGE_COUNT merged candidates ends paging, e.g. 18 stops
                        // load-more. Since temp counts extend users too, 18 list users plus 2
                        // extend users still reach 20 and keep paging open.
                        if (temp.size < ONE_PAGE_COUNT) {
                            adapter?.loadMoreEnd(true)
                        } else {
                            adapter?.loadMoreComplete()
                        }
                        adapter?.notifyDataSetChanged()
                    }

                    override fun onFailed(i: Int) {
                        drawable?.stop()
                        // A failed request closes load-more, so the user must refresh or use the
                        // empty-view retry to load again.
                        adapter?.loadMoreEnd(true)
                        if (!isActivityAlive)
                            adapter?.setEmptyView(EmptyViewUtils(getContext(), 1) {
                                getOnlineUsers(0)
                            })
                    }

                    // Unlike onFailed, this keeps load-more open and only stops the spinner and
                    // offers the retry view.
                    override fun onException(response: HttpResponse<BaseResponse<AudioUserListBean>>?) {
                        super.onException(response)
                        drawable?.stop()
                        if (!isActivityAlive)
                            adapter?.setEmptyView(EmptyViewUtils(getContext(), 1) {
                                getOnlineUsers(0)
                            })
                    }

                })
    }

    /**
     * A reload restarts from offset 0 through the same full-reload path as pull-to-refresh.
     */
    override fun reLoadView() {
        super.reLoadView()
        getOnlineUsers(0)
    }

    override fun onUserVisible() {
        super.onUserVisible()

        // Skips the refresh if the previous one started less than ten seconds ago. When it does
        // proceed, it records the time before requesting.
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
            return
        }
        lastClickTime = System.currentTimeMillis()

        getOnlineUsers(0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be an Activity, and a ClassCastException is thrown
        // otherwise.
        this.context = context as Activity
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
