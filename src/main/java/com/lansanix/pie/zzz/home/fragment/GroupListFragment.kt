/*
 * Lists the signed-in user's groups in a lazily loaded fragment. On first visibility refreshGroups
 * shows the groups saved in GroupManager, then loadGroupList asks the server. Its callback
 * replaces groupList, hands it to the adapter and saves it back through GroupManager when the list
 * belongs to the signed-in user. Later visibility reloads at most once per FAST_CLICK_DELAY_TIME
 * milliseconds, while pull-to-refresh reloads at once. Tapping a group opens a screen chosen by
 * membership.
 */
package com.lansanix.pie.zzz.home.fragment

import android.app.Activity
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lansanix.pie.PiE
import com.lansanix.pie.R
import com.lansanix.pie.jsonbean.UserCommonExtraInfo
import com.lansanix.pie.jsonbean.UserGroups
import com.lansanix.pie.jsonbean.database.GroupInfo
import com.lansanix.pie.requests.UserInfoRequest
import com.lansanix.pie.requests.callbacks.SimpleBeanCallBack
import com.lansanix.pie.ui.widget.RefreshView
import com.lansanix.pie.util.ClickUtils
import com.lansanix.pie.util.EmptyViewUtils
import com.lansanix.pie.util.LoadEndFooter
import com.lansanix.pie.zzz.BaseLazyFragment
import com.lansanix.pie.zzz.group.GroupActivity
import com.lansanix.pie.zzz.group.GroupListAdapter
import com.lansanix.pie.zzz.group.GroupMessageActivity
import com.lansanix.pie.zzz.group.manager.GroupManager

class GroupListFragment : BaseLazyFragment(), BaseQuickAdapter.OnItemClickListener {
    private var recyclerView: RecyclerView? = null
    private var refreshView: RefreshView? = null
    private var adapter: GroupListAdapter? = null
    /**
     * Set in onAttach from the attached context cast to Activity; used for the layout manager and
     * for the empty views.
     */
    var context: Activity? = null
    /**
     * Time in milliseconds of the last reload started by onUserVisible; starting at 0 lets the
     * first call through.
     */
    private var lastClickTime: Long = 0
    /**
     * The adapter's data list; handleUserInfo replaces this object with the server's list rather
     * than filling it, so setNewData must follow each replacement for the adapter to see it.
     */
    private var groupList = ArrayList<UserGroups.GroupInfo>()

    override fun getLayoutId(): Int {
        return R.layout.activity_common_list
    }

    // Shows the locally saved groups first, then reloads them from the server
    private fun refreshGroups() {
        // Local GroupInfo rows are copied field by field, with content becoming description and
        // groupPic becoming groupImgUrl.
        val groups = GroupManager.getInstance().queryGroups(PiE.user!!.getUserId())
        groupList.clear()
        val length = groups.size
        for (i in 0 until length) {
            val data = UserGroups.GroupInfo()
            data.groupId = groups[i].groupId
            data.groupName = groups[i].groupName
            data.description = groups[i].content
            data.groupImgUrl = groups[i].groupPic
            groupList.add(data)
        }
        adapter?.setNewData(groupList)
        loadGroupList(PiE.user?.getUserId()!!)
    }

    fun loadGroupList(uid: String) {
        // The "user_groups" argument names the info requested; the failure and integer-success
        // callbacks only stop the refresh indicator and end load-more, leaving the list as it was.
        UserInfoRequest().UserCommonInfoRequest(uid, object : SimpleBeanCallBack<UserCommonExtraInfo> {
            override fun onFaile() {
                refreshView?.stopRefreshing()
                adapter?.loadMoreEnd()
            }

            override fun onSuccess(s: Int) {
                refreshView?.stopRefreshing()
                adapter?.loadMoreEnd()
            }

            override fun onSuccess(`object`: UserCommonExtraInfo?) {
                handleUserInfo(`object` as UserCommonExtraInfo?)
            }

            fun handleUserInfo(userCommonExtraInfo: UserCommonExtraInfo?) {
                if (isActivityAlive()) return
                if (context == null) return

                if (userCommonExtraInfo == null || userCommonExtraInfo.getUser_groups() == null) {
                    adapter?.setEmptyView(EmptyViewUtils(context, 5))
                    return
                }
                if (userCommonExtraInfo.getUser_groups() != null) {
                    groupList.clear()
                    groupList = userCommonExtraInfo.getUser_groups().getGroupInfos() as ArrayList<UserGroups.GroupInfo>
                }

                refreshView?.stopRefreshing()
                adapter?.loadMoreEnd()
                adapter?.clearCache()
                adapter?.setNewData(groupList)
                if (groupList.size == 0) {
                    if (context != null) {
                        adapter?.setEmptyView(EmptyViewUtils(context, 5))
                    }
                } else if (uid == PiE.user!!.getUserId()) {
                    // Save the current user's own groups locally
                    val groupInfos = ArrayList<GroupInfo>()
                    for (i in groupList.indices) {
                        val groupInfo = GroupInfo()
                        groupInfo.groupId = groupList[i].groupId
                        groupInfo.groupName = groupList[i].groupName
                        groupInfo.content = groupList[i].description
                        groupInfo.groupPic = groupList[i].groupImgUrl
                        groupInfo.selfUid = uid
                        groupInfo.hostId = groupList[i].userId.toString()
                        groupInfos.add(groupInfo)
                    }
                    GroupManager.getInstance().refreshGroups(groupInfos)
                }

            }
        }, "user_groups")

    }

    override fun initView() {
        super.initView()
        // The shared common-list layout carries a toolbar and a spacer that this fragment hides.
        val toolbar = findView(R.id.toolbar_commons)
        toolbar?.visibility = View.GONE
        val toolbar_interval = findView(R.id.toolbar_interval)
        toolbar_interval?.visibility = View.GONE
        recyclerView = findView(R.id.rv_common) as RecyclerView?
        refreshView = findView(R.id.swipe_layout) as RefreshView?
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter = GroupListAdapter(R.layout.item_group_list, groupList)
        // Every response path that reaches the adapter calls loadMoreEnd, so after each load the
        // list ends with the LoadEndFooter.
        adapter?.setEnableLoadMore(true)
        adapter?.setLoadMoreView(LoadEndFooter())
        refreshView?.isRefreshing = false
        refreshView?.setRefreshListener(object : RefreshView.RefreshCallback {
            override fun onRefreshRequest() {
                loadGroupList(PiE.user?.getUserId()!!)
                // The indicator is stopped right away, without waiting for the request's callback.
                refreshView?.stopRefreshing()
            }
        })

        recyclerView?.adapter = adapter
        adapter?.setOnItemClickListener(this)
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        // The tap is handled only when ClickUtils.isFastClick returns true.
        if (ClickUtils.isFastClick()) {
            val data = baseAdapter?.data as List<UserGroups.GroupInfo>
            val groupInfo = data[i]
            // Items with a group id of zero or less are ignored; members open
            // GroupMessageActivity, everyone else opens GroupActivity with false.
            if (groupInfo.groupId > 0L) {
                val groupManager = GroupManager.getInstance()
                if (groupManager.isMember(PiE.user!!.getUserId(), groupInfo.groupId.toString())) {
                    GroupMessageActivity.start(activity, groupInfo.groupId.toString())
                } else {
                    GroupActivity.start(groupInfo.groupId.toString(), false, activity)
                }
            }
        }
    }

    /**
     * The first visible moment shows the saved groups before the server reload; later ones go
     * through the throttled onUserVisible.
     */
    override fun onFirstUserVisible() {
        super.onFirstUserVisible()
        refreshGroups()
    }

    /**
     * Throttle in milliseconds for onUserVisible: after a reload at t=0, becoming visible at
     * t=4000 is skipped and at t=12000 reloads.
     */
    private val FAST_CLICK_DELAY_TIME = 10000

    override fun onUserVisible() {
        super.onUserVisible()
        if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) return
        lastClickTime = System.currentTimeMillis()
        loadGroupList(PiE.user?.getUserId()!!)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.context = context as Activity?
    }

    override fun onDetach() {
        super.onDetach()
    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

}
