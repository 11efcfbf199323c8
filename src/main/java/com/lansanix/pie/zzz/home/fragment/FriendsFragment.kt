/*
 * Shows the signed-in user's friend list in a lazily loaded fragment, with an alphabet side bar to
 * jump through it, a search box to filter it and live updates from EventBus. Friends from
 * FriendListManager become IndexedItem rows, are sorted by SortComparator, and are then split so
 * that rows whose letter starts with an ASCII letter come first. After each rebuild,
 * FriendStateRequest fetches every listed friend's online state and group. Pull-to-refresh and
 * later visits repeat only that request. The adapter's data list is shared state: the event
 * handlers and the online-state callback edit it in place, and bindListData replaces it.
 */
package com.lansanix.pie.zzz.home.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.zenlenix.libnetworkcomponent.BaseResponse
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lansanix.im.manager.EventBusUtils
import com.lansanix.im.msgType.FriendRemoveMessage
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.business.PiePointLogger
import com.lansanix.pie.jsonbean.FriendBean
import com.lansanix.pie.jsonbean.PiePoint
import com.lansanix.pie.jsonbean.PieUserCenter
import com.lansanix.pie.jsonbean.UserLogin
import com.lansanix.pie.jsonbean.database.FriendData
import com.lansanix.pie.jsonbean.eventbean.FriendOnlineStateChangedEvent
import com.lansanix.pie.jsonbean.eventbean.OnePullFriendsListEvent
import com.lansanix.pie.jsonbean.eventbean.UpdateFriendsListEvent
import com.lansanix.pie.requests.friend.FriendStateRequest
import com.lansanix.pie.ui.activity.IMChatActivity
import com.lansanix.pie.ui.widget.RefreshView
import com.lansanix.pie.util.EmptyViewUtils
import com.lansanix.pie.util.LoadEndFooter
import com.lansanix.pie.util.PreferenceUtils
import com.lansanix.pie.util.DateUtils
import com.lansanix.pie.zzz.BaseLazyFragment
import com.lansanix.pie.friends.LeadinginFriendsGuideActivity
import com.lansanix.pie.zzz.userCenter.UserCenterActivity
import com.lansanix.pie.friends.FriendListAdapter
import com.lansanix.pie.service.BaseHttpCallback
import com.lansanix.pie.manager.FriendListManager
import com.lansanix.pie.manager.FriendDataManager
import com.lansanix.pie.business.ChatDatabaseCache
import com.lansanix.pie.service.FriendManager
import com.zenlenix.account.AccountManager
import com.zenlenix.network.model.HttpResponse
import java.util.Collections
import java.util.regex.Pattern
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is the adapter's listener for taps on rows and on row children. Its
 * View.OnClickListener branch starts the friend import guide.
 */
class FriendsFragment : BaseLazyFragment(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private var recyclerView: RecyclerView? = null
    private var refresh_view:RefreshView?=null
    private var adapter: FriendListAdapter? = null
    private var friendSearchEdit: EditText? = null
    private var context: Activity? = null
    private var sideBar: SideBar? = null
    private var indexBar: IndexBar? = null
    private var pinyinComparator: SortComparator? = null
    private var mManager: LinearLayoutManager? = null
    private var imgFriendSearch: ImageView? = null
    /**
     * The default is 3600 * 24 * 1000 = 86 400 000 ms, one day. onFirstUserVisible overwrites it
     * from preferences.
     */
    var WAKETIME: Long = (3600 * 24 * 1000).toLong()
    /**
     * Matches exactly one ASCII letter and is used on a one-character initial.
     */
    private val compile = Pattern.compile("[a-zA-Z]")


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deleteFriendsEvent(event: FriendRemoveMessage) {
        //找到列表中的该用户并移除，稍后刷新列表
        val iterator = adapter?.data!!.iterator()
        // Removal goes through the iterator so the list can shrink during the walk. Every row
        // whose key equals the sender's id is dropped, not only the first.
        iterator.apply {
            while (hasNext()) {
                val next = iterator.next()
                if (event.fromUserId == next.key) {
                    iterator.remove()
                }
            }
        }

        // Items were removed from the adapter's list without a notify call. After one second the
        // whole list is rebuilt from FriendListManager, which redraws it and drops the removed
        // friend.
        recyclerView?.postDelayed({ bindListData() },1000)
    }

    /**
     * Age is counted by DateUtils.yearsBetween from the birthday up to the given timestamp. A
     * friend with no group gets group type 0.
     */
    private fun friendBeanConvertToUiBean(timestamp: Long, friendBean: FriendBean): IndexedItem {
        val group = friendBean.group
        val groupType = group?.groupType ?: 0
        return IndexedItem(
            friendBean.userId.toString(),
            friendBean.headPic,
            friendBean.isOnline,
            friendBean.nickName,
            friendBean.sex,
            DateUtils.yearsBetween(timestamp, friendBean.birthday),
            groupType
        )
    }

    /**
     * The online flag is fixed to false and the group type to 0. Search rows never go through
     * loadUserOnlineState, so they keep these values.
     */
    private fun friendDataConvertToUiBean(timestamp: Long, friendData: FriendData): IndexedItem {
        return IndexedItem(
            friendData.userId.toString(),
            friendData.headPic,
            false,
            friendData.nickName,
            friendData.sex,
            DateUtils.yearsBetween(timestamp, friendData.birthday),
            0
        )
    }

    //首字母为英文字母的排在前面，其余排在后面
    private fun numberBackDisplay(listData: List<IndexedItem>?): List<IndexedItem> {
        // Both buckets keep the comparator's order, so this is a stable split. For example, sorted
        // letters "9ball", "amy", "Zoe", "" come out as "amy", "Zoe", "9ball", "". A null or empty
        // input returns an empty list.
        val sortedList = mutableListOf<IndexedItem>()
        val base = mutableListOf<IndexedItem>()
        val noInitial = mutableListOf<IndexedItem>()
        if (listData?.isNotEmpty() == true) {
            listData.forEach {
                val initial = it.letter.run {
                    if (this == "") {
                        ""
                    } else {
                        this[0].toString()
                    }
                }

                // An empty initial, a digit or a non-ASCII letter fails the match and goes to the
                // back.
                if (compile.matcher(initial).matches()) {
                    base.add(it)
                } else {
                    noInitial.add(it)
                }
            }
        }
        sortedList.addAll(base)
        sortedList.addAll(noInitial)
        return sortedList
    }

    /**
     * Replaces the adapter's whole list, so rows added or edited in place by the event handlers,
     * and any shown search results, are discarded.
     */
    private fun bindListData() {
        val indexedList = mutableListOf<IndexedItem>()
        val friendList = FriendListManager.getInstance().friendList
        for (friend in friendList) {
            // Age is measured up to FriendListManager's pullingUserId, not the current clock.
            indexedList.add(friendBeanConvertToUiBean(FriendListManager.getInstance().pullingUserId, friend))
        }

        // Order inside each letter group is set here, because numberBackDisplay only splits the
        // already sorted list.
        Collections.sort(indexedList, pinyinComparator)
        val sortedFriendList = numberBackDisplay(indexedList)
        adapter?.setNewData(sortedFriendList)
        // Online state is only requested when there is at least one row. With none, FriendManager
        // fetches friends using the cached friend time for this user and the empty view is set.
        // PiE.user must be non-null here, or the !! throws.
        if (indexedList.size > 0) {
            loadUserOnlineState()
        } else {
            if (friendList.size <= 0) {
                FriendManager.getInstance().fetchFriends(ChatDatabaseCache.getInstance().getFriendTime(PiE.user!!.userId), PiE.user!!.userId)
            }
            adapter?.setEmptyView(EmptyViewUtils(activity, 8))

        }
    }

    /**
     * Sends the keys currently in the adapter, so during a search it asks about the search rows,
     * including a "-1" row, not the full list. Every outcome, success, failure or exception, stops
     * the refresh spinner.
     */
    private fun loadUserOnlineState() {
        val userIdList = mutableListOf<String>()
        adapter?.data!!.forEach {
            userIdList.add(it.key)
        }
        FriendStateRequest(userIdList, object : BaseHttpCallback<BaseResponse<Map<String, PieUserCenter>>>() {
            override fun onFailed(i: Int) {
                refresh_view?.stopRefreshing()
            }

            override fun onSuccess(mapBaseResponse: BaseResponse<Map<String, PieUserCenter>>) {
                refresh_view?.stopRefreshing()
                val stateMap = mapBaseResponse.dataInfo

                if (stateMap != null) {
                    // Rows missing from the map, or whose entry has no user or no group, keep
                    // their previous values.
                    for (pos in 0 until adapter?.data!!.size) {
                        adapter?.data!![pos].apply {
                            val userCenter = stateMap[this@apply.key]
                            userCenter?.user?.let {
                                this.pinned = it.isOnline
                                // Marks friends who are offline and were last logged in at least
                                // WAKETIME ago. With the one-day default, an offline friend seen
                                // 25 hours ago is marked, while one seen 23 hours ago, or anyone
                                // online, is cleared.
                                if (System.currentTimeMillis() - it.lastLoginTime >= WAKETIME && !it.isOnline) {
                                    isSelected = true
                                } else {
                                    isSelected = false
                                }
                            }
                            userCenter?.group?.let {
                                // subtitle takes the group id and sortOrder the group type. Rows
                                // are not re-sorted afterwards.
                                subtitle = it.groupId
                                sortOrder = it.groupType
                            }
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }

            override fun onException(response: HttpResponse<BaseResponse<Map<String, PieUserCenter>>>?) {
                refresh_view?.stopRefreshing()
            }
        })
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_friend
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only the avatar child is handled. The row and the attached context must be non-null, or
        // the !! calls throw.
        val bean = this.adapter?.getItem(position) as IndexedItem?
        if (view?.id == R.id.item_friend_face) {
            PiePointLogger.log(PiePoint(javaClass.simpleName, "DataSta_Click_MyFriendsPage_FriendsHead"))
            UserCenterActivity.UserCenterLauncher.launch(bean?.key!!, context!!)
        }
    }

    /**
     * Time of the last online-state refresh started by onUserVisible. 0 means none yet.
     */
    private var lastClickTime: Long = 0
    /**
     * Throttle window of 30 000 ms used by onUserVisible.
     */
    private val FAST_CLICK_DELAY_TIME = 30000
    /**
     * onUserVisible skips a refresh inside the window only while this is true.
     */
    var isLoad: Boolean = false
    override fun initView() {
        super.initView()
        friendSearchEdit = findView(R.id.friend_search_edit) as EditText?
        recyclerView = findView(R.id.rv_leadingin_friends) as RecyclerView?
        refresh_view = findView(R.id.refresh_view) as RefreshView?
        recyclerView?.layoutManager = LinearLayoutManager(context)
        // Load-more is enabled with LoadEndFooter as its footer view.
        adapter = FriendListAdapter(R.layout.item_friend_adapter)
        adapter?.setEnableLoadMore(true)
        adapter?.setLoadMoreView(LoadEndFooter())
        mManager = LinearLayoutManager(activity)
        sideBar = findView(R.id.country_sidebar) as SideBar?
        indexBar = findView(R.id.index_bar) as IndexBar?
        imgFriendSearch = findView(R.id.img_friend_search) as ImageView?

        pinyinComparator = SortComparator()
        // Pull-to-refresh only refreshes the online state and groups of the current rows. It does
        // not reload the friend list.
        refresh_view?.setRefreshListener(object:RefreshView.RefreshCallback{
            override fun onRefreshRequest() {
                loadUserOnlineState()
            }
        })

        adapter?.onItemChildClickListener = this
        adapter?.onItemClickListener = this
        recyclerView?.adapter = adapter


        sideBar?.setOnTouchingLetterChangedListener(object : SideBar.OnTouchingLetterChangedListener {
            override fun onTouchingLetterChanged(s: String) {
                //该字母属于首次出现的位置
                val position = adapter!!.getPositionForSection(s[0].code)
                // -1 means no row starts that section. When the adapter has a header, row
                // positions are shifted by one, so the target becomes position + 1.
                // scrollToPositionWithOffset with offset 0 then puts that row at the top instead
                // of merely bringing it into view.
                if (position != -1) {
                    if (adapter?.headerLayoutCount == 0) {
                        recyclerView?.scrollToPosition(position)
                        val manager = recyclerView?.layoutManager as LinearLayoutManager
                        manager.scrollToPositionWithOffset(position, 0)
                    } else {
                        recyclerView?.scrollToPosition(position + 1)
                        val manager = recyclerView?.layoutManager as LinearLayoutManager
                        manager.scrollToPositionWithOffset(position + 1, 0)
                    }
                }
            }
        })

        //注册搜索框监听
        friendSearchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                var indexedList = mutableListOf<IndexedItem>()
                // Any non-empty text, even a single space, switches to search mode.
                if (friendSearchEdit?.text != null && friendSearchEdit?.text.toString() != "") {
                    //有搜索关键词，过滤后，重新显示
                    val friendArray =
                        FriendDataManager.getInstance().searchFriends(friendSearchEdit?.text.toString(), AccountManager.getInstance().currentUserId)
                    for (friend in friendArray) {
                        indexedList.add(friendDataConvertToUiBean(FriendListManager.getInstance().pullingUserId, friend))
                    }
                    // The keyword is handed to the adapter and the index and side bars are hidden
                    // while searching.
                    adapter?.setShowName(false)
                    adapter?.setKeyword(friendSearchEdit?.text.toString())
                    indexBar?.visibility = View.GONE
                    sideBar?.visibility = View.GONE
                    // When nothing matches, one row keyed "-1" is set so the list is not empty.
                    // How it is drawn is up to FriendListAdapter.
                    if (indexedList.size == 0) {
                        indexedList.add(IndexedItem("-1"))
                    }
                    // Search rows appear in the order searchFriends returns them, without the
                    // comparator or the letter split.
                    adapter?.setNewData(indexedList)

                } else {
                    // Clearing the text rebuilds the full list the same way bindListData does, but
                    // it neither requests online state nor fetches friends. Rows therefore show
                    // each FriendBean's own isOnline value until the next refresh.
                    indexedList = mutableListOf()
                    val friendList = FriendListManager.getInstance().friendList
                    for (friend in friendList) {
                        indexedList.add(friendBeanConvertToUiBean(FriendListManager.getInstance().pullingUserId, friend))
                    }

                    adapter?.setShowName(true)
                    indexBar?.visibility = View.VISIBLE
                    sideBar?.visibility = View.VISIBLE
                    Collections.sort(indexedList, pinyinComparator)
                    val sortedFriendList = numberBackDisplay(indexedList)
                    adapter?.setNewData(sortedFriendList)
                }
            }
        })

        // Swaps the search icon when the box gains or loses focus.
        friendSearchEdit?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                imgFriendSearch?.setImageResource(R.drawable.icon_friend_search_un_default)
            } else {
                imgFriendSearch?.setImageResource(R.drawable.icon_friend_search_default)
            }
        }
    }

    /**
     * Opens a chat keyed by the tapped row's key.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val item = this.adapter?.getItem(position) as IndexedItem?
        item?.let {
            IMChatActivity.launch(it.key,context!!)
        }
    }

    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        // The wake time is stored as text. A value that does not parse as Long falls back to one
        // day, the same value as the default string. WAKETIME is set before bindListData so the
        // online-state request that bindListData triggers uses it.
        val stringWakeTime = PreferenceUtils.getString(context, "wakeUpTime", "86400000")
        WAKETIME = try {
            stringWakeTime.toLong()
        } catch (e: Exception) {
            (3600 * 24 * 1000).toLong()
        }
        bindListData()
    }

    /**
     * Later visits refresh only online state. They are throttled by the 30 s window when isLoad is
     * true. lastClickTime is set before the request, so a request that fails still starts the
     * window.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME && isLoad) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        loadUserOnlineState()
    }


    /**
     * A snapshot of PiE.user taken when the fragment is constructed. Later changes to PiE.user are
     * not seen here.
     */
    val user: UserLogin? = PiE.user
    /**
     * The host is kept as an Activity, and a host that is not one makes the cast throw. The
     * EventBus registration made here is removed in onDetach, so events arrive while the fragment
     * is attached, even when its page is not visible.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.context = context as Activity?
        EventBusUtils.register(this)
    }

    override fun onClick(v: View?) {

        // Both buttons open LeadinginFriendsGuideActivity and differ only in the "type" extra, 1
        // or 5.
        when (v?.id) {
            R.id.tv_facebook_bt -> {
                val intent = Intent()
                intent.setClass(context!!, LeadinginFriendsGuideActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }

            R.id.tv_constacts_bt -> {
                val intent = Intent()
                intent.setClass(context!!, LeadinginFriendsGuideActivity::class.java)
                intent.putExtra("type", 5)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onAttach, so the fragment gets no events once detached.
        EventBusUtils.unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recPullUser(event: OnePullFriendsListEvent) {
        // A completed friend-list pull rebuilds the rows from FriendListManager.
        bindListData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recUpdateFriend(event: UpdateFriendsListEvent) {
        if (event.isDelete) {
            // A delete waits one second and then rebuilds from FriendListManager, as
            // deleteFriendsEvent does.
            recyclerView?.postDelayed({ bindListData() }, 1000)


        } else {
            //包含当前好友
            var isContain = false
            var targetBean: IndexedItem? = null
            // If several rows share the id, the last one found is the one updated.
            adapter?.data!!.forEach { bean ->
                if (event.friendBean.userId == bean.key) {
                    isContain = true
                    targetBean = bean
                }
            }
            if (!isContain) {
                //非删除操作，列表中也没有当前好友，说明是新增
                adapter?.data!!.add(friendBeanConvertToUiBean(event.timestamp, event.friendBean))
            } else {
                //数据已有，刷新当前好友数据
                targetBean!!.apply {
                    // Overwrites the row from the event's FriendBean, with age recomputed against
                    // event.timestamp instead of the current clock.
                    pinned = event.friendBean.isOnline
                    count = event.friendBean.sex
                    letter = event.friendBean.nickName
                    position = DateUtils.yearsBetween(event.timestamp, event.friendBean.birthday)
                    title = event.friendBean.headPic
                    sortOrder = event.friendBean.group?.groupType ?: 0
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recUserOnlineStateChanged(event: FriendOnlineStateChangedEvent) {
        // Every row with a matching key gets the new online flag. The list is redrawn even when no
        // row matched.
        adapter?.data!!.forEach { uiBean ->
            if (uiBean.key == event.userId) {
                uiBean.pinned = event.isOnline
            }

        }
        adapter?.notifyDataSetChanged()
    }

}
