/*
 * Task screen fragment that shows the user's invitation code and count, today's and cumulative
 * gold with a rupee estimate, a daily sign-in row, and a sectioned task list that tabs navigate.
 * initView binds the views, builds placeholder sections and tabs, then calls loadInviteInfo, which
 * ends in refreshAll. refreshAll fires independent requests whose callbacks each update one part
 * of the screen. refreshAll runs again on first invisibility, on resume, on unhiding and on
 * pull-to-refresh. The newbieTabPending flag ties tab indices to the list's three fixed sections.
 * Sign-in and task rewards are added to the displayed gold locally through addIncome.
 */
package com.lansanix.pie.zzz.home.fragmentTask;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.SignDataBean;
import com.lansanix.pie.jsonbean.SignStateBean;
import com.lansanix.pie.jsonbean.taskBean.EachTaskBean;
import com.lansanix.pie.jsonbean.taskBean.FragmentTaskBean;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.SignParser;
import com.lansanix.pie.requests.task.SuccessInvitationRequest;
import com.lansanix.pie.requests.task.TaskCumulativeGoldRequest;
import com.lansanix.pie.requests.task.TaskEveryDayGoldRequest;
import com.lansanix.pie.requests.task.TaskListEquityRequest;
import com.lansanix.pie.requests.task.TaskListRequest;
import com.lansanix.pie.requests.task.TaskUserInviteCodeRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.OneButtonDialog;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseLazyFragment;
import com.lansanix.pie.home.RedDotLogic;
import com.lansanix.pie.home.SignDataCache;
import com.lansanix.pie.home.SignRequest;
import com.lansanix.pie.home.SignStateRequest;
import com.lansanix.pie.room.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentTask extends BaseLazyFragment implements View.OnClickListener {

    private TextView invitationCodeText;
    private TextView cumulativeGoldText;
    private TextView cumulativeMoneyText;
    private TextView todayGoldText;
    private TextView todayMoneyText;
    private TextView invitationCountText;
    private TextView signDayText;
    private RecyclerView signDaysView;
    private TabLayout tabLayout;

    /**
     * Titles of the two tabs that are always created first; the newbie tab is added and removed
     * separately and is never stored here.
     */
    private List<String> tabTitles = new ArrayList<>();
    private SignInAdapter signAdapter;
    private FragmentTaskAdapter taskAdapter;

    /**
     * Three section beans in fixed order: newbie at index 0, daily at 1, equity at 2. The request
     * callbacks replace these indices through taskAdapter.setData.
     */
    private List<FragmentTaskBean> fragmentTaskBeans;
    private List<EachTaskBean> newbieTaskBeans;
    private List<EachTaskBean> dailyTaskBeans;
    private List<EachTaskBean> equityTaskBeans;
    private LinearLayoutManager taskLayoutManager;
    private RecyclerView taskListView;
    private ShareDialog shareDialog = null;
    private String invitationCode;
    /**
     * True while no newbie tab is shown. Tab positions and list sections then differ by one, so
     * every tab/list mapping adds or subtracts (newbieTabPending ? 1 : 0).
     */
    private boolean newbieTabPending = true;
    /**
     * Stays true until a sign-state response, fetched with cached sign data, reports state "1";
     * only then does refreshAll stop asking for the sign state.
     */
    private boolean signPending = true;
    private RefreshView refreshView;
    /**
     * Last value passed to onHiddenChanged; onResume skips refreshing while it is true.
     */
    private boolean hidden;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fragment_new_task;
    }

    @Override
    public void initView() {
        super.initView();

        findView(R.id.img_task_share).setOnClickListener(this);
        findView(R.id.fragment_task_invitation_number_copy).setOnClickListener(this);
        invitationCodeText = (TextView) findView(R.id.fragment_task_invitation_number);
        cumulativeGoldText = (TextView) findView(R.id.fragment_income_cumulative_num);
        cumulativeMoneyText = (TextView) findView(R.id.fragment_income_cumulative_money);
        todayGoldText = (TextView) findView(R.id.fragment_income_today_num);
        todayMoneyText = (TextView) findView(R.id.fragment_income_today_money);
        invitationCountText = (TextView) findView(R.id.fragment_cumulative_invitation_num);
        signDayText = (TextView) findView(R.id.fragment_sign_in_day);
        signDaysView = (RecyclerView) findView(R.id.fragment_sign_in_days);

        // A one-row horizontal grid, so the sign-in days sit side by side in a single scrolling
        // line.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.HORIZONTAL, false);
        signDaysView.setLayoutManager(gridLayoutManager);

        tabLayout = (TabLayout) findView(R.id.fragment_task_magic_tablayout_holder);
        taskListView = (RecyclerView) findView(R.id.fragment_task_list);
        taskLayoutManager = new LinearLayoutManager(getActivity());
        taskListView.setLayoutManager(taskLayoutManager);
        refreshView = (RefreshView) findView(R.id.rfv_view);

        // Order matters. setListeners needs signAdapter and taskAdapter, which initLists creates.
        // loadInviteInfo ends by calling refreshAll, whose callbacks write into the views bound
        // above.
        initTabs();
        initLists();
        loadInviteInfo();
        setListeners();
    }

    @Override
    public void onFirstInvisible() {
        super.onFirstInvisible();
        // Refreshes again here, on top of the refresh already started from initView.
        refreshAll();
    }

    /**
     * Puts the gold coin tab at position 0 and the privilege tab at position 1; the newbie tab can
     * later be inserted in front of them.
     */
    private void initTabs() {
        tabTitles.add(getActivity().getString(R.string.gold_coin_task));
        tabTitles.add(getActivity().getString(R.string.privilege_task));
        for (int i = 0; i < tabTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles.get(i)));
        }
    }

    private void setListeners() {
        signAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View
                    view, int position) {
                // isRepeatClick returns true only when at least 500 ms have passed since its
                // previous call, so rapid taps are dropped.
                if (isRepeatClick()) {
                    String signState = signAdapter.getSignState();
                    int currentIndex = signAdapter.getCurrentIndex();
                    SignDataBean dataBean = (SignDataBean) signAdapter.getItem(position);
                    // 正在签到
                    if ("0".equals(signState) && position == currentIndex && !signing) {
                        // Sign-in runs only while today's state is "0", on the highlighted day,
                        // and with no sign request in flight; every signIn callback clears signing
                        // again.
                        signing = true;
                        signIn(dataBean.awards.get(0).number);
                        // The first award's number is added to the displayed gold right away,
                        // before the server answers; Integer.valueOf throws if it is not a plain
                        // integer.
                        addIncome(Integer.valueOf(dataBean.awards.get(0).number));
                    }
                }
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.e("onTabSelected:---zzz---", "onTabSelected: " + tab.getPosition());
                taskLayoutManager.scrollToPositionWithOffset(1, 0);
                // Maps the tab to a list section. Without the newbie tab, tab 0 goes to section 1
                // (daily) and tab 1 to section 2 (equity); with it, tab n goes to section n.
                // Offset 0 puts the section's top at the top of the list.
                int sectionPosition = tab.getPosition() + (newbieTabPending ? 1 : 0);
                taskListView.scrollToPosition(sectionPosition);
                LinearLayoutManager layoutManager = (LinearLayoutManager) taskListView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(sectionPosition, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        taskListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Inverse of the tab mapping. The first visible section index minus the newbie
                // offset picks the tab; for example, first visible section 2 with no newbie tab
                // highlights tab 1.
                tabLayout.setScrollPosition(firstVisibleItemPosition - (newbieTabPending ? 1 : 0), 0.0f, true);
            }
        });
        // Task rewards from the adapter go through the same local gold update that sign-in uses.
        taskAdapter.setRewardListener(new FragmentTaskAdapter.RewardListener() {
            @Override
            public void onReward(int coin) {
                FragmentTask.this.addIncome(coin);
            }
        });

        // Pull-to-refresh reloads everything, but only the daily task callbacks stop the spinner.
        refreshView.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                refreshAll();
            }
        });
    }

    /**
     * Creates the sign adapter once. Creates the task adapter once, with a three-section
     * placeholder list of 2, 4 and 2 empty task beans. Positions 0 to 2 therefore exist before any
     * response arrives, so the tab mapping and setData calls can address them. On a repeat call it
     * only notifies the sign adapter and resets the task data to fragmentTaskBeans.
     */
    private void initLists() {
        if (signAdapter == null) {
            signAdapter = new SignInAdapter(R.layout.item_complete_tasks_sign_in);
            signDaysView.setAdapter(signAdapter);
        } else {
            signAdapter.notifyDataSetChanged();
        }

        if (taskAdapter == null) {
            fragmentTaskBeans = new ArrayList<>();
            FragmentTaskBean newbieBean = new FragmentTaskBean(4);
            FragmentTaskBean dailyBean = new FragmentTaskBean(2);
            FragmentTaskBean equityBean = new FragmentTaskBean(3);
            newbieTaskBeans = new ArrayList<>();
            dailyTaskBeans = new ArrayList<>();
            equityTaskBeans = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                EachTaskBean bean = new EachTaskBean();
                newbieTaskBeans.add(bean);
            }
            for (int i = 0; i < 4; i++) {
                EachTaskBean bean = new EachTaskBean();
                dailyTaskBeans.add(bean);
            }
            for (int i = 0; i < 2; i++) {
                EachTaskBean bean = new EachTaskBean();
                equityTaskBeans.add(bean);
            }
            newbieBean.setTaskBeans(newbieTaskBeans);
            dailyBean.setTaskBeans(dailyTaskBeans);
            equityBean.setTaskBeans(equityTaskBeans);
            fragmentTaskBeans.add(newbieBean);
            fragmentTaskBeans.add(dailyBean);
            fragmentTaskBeans.add(equityBean);

            taskAdapter = new FragmentTaskAdapter(fragmentTaskBeans);
            taskListView.setAdapter(taskAdapter);
        }

        taskAdapter.setNewData(fragmentTaskBeans);
    }

    private void loadInviteInfo() {
        // The code is cached per user id. The default "-1" means no cached code, as null does, and
        // either one triggers a request.
        invitationCode = PreferenceUtils.getString(getActivity(), "INVITATION_CODE" + PiE.Companion.getUser().getUserId(), "-1");
        // 获取缓存邀请码
        if (invitationCode == null || "-1".equals(invitationCode)) {
            // 请求获取
            requestInviteCode();
        } else {
            // 显示邀请码
            invitationCodeText.setText(invitationCode);
        }
        // The invitation count uses one key for all users and shows "0" until a count has been
        // stored.
        String invitationNumber = PreferenceUtils.getString(getActivity(), "INVITATION_NUM", "0");
        if (invitationNumber != null) {
            invitationCountText.setText(invitationNumber);
        }

        // Starts the first full refresh; every request there is asynchronous, so the results can
        // arrive in any order.
        refreshAll();
    }

    /**
     * On a non-empty code, stores it in the field, shows it and caches it under the per-user key
     * that loadInviteInfo reads; a null or empty result leaves the screen unchanged.
     */
    private void requestInviteCode() {
        new TaskUserInviteCodeRequest(new BaseHttpCallback() {
            public void onResponse(BaseResponse<String> response) {
                if (isActivityAlive()) return;
                if (response.dataInfo != null && !"".equals(response.dataInfo)) {
                    invitationCode = response.dataInfo;
                    invitationCodeText.setText(response.dataInfo);
                    PreferenceUtils.putString(getActivity(), "INVITATION_CODE" + PiE.Companion.getUser().getUserId(), response.dataInfo);
                }
                Log.i("FragmentTask", "onSuccess: 获取邀请码。");
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                super.onException(httpResponse);
                Log.i("FragmentTask", "onException: 获取邀请码。" + httpResponse.getCode());
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(R.string.request_fail);
                Log.i("FragmentTask", "onFailed: 获取邀请码。" + code);
            }

            @Override
            public void onSuccess(Object o) {
                // The untyped result is cast and handed to onResponse; every callback in this
                // class follows the same pattern.
                onResponse((BaseResponse) o);
            }
        });
    }

    private void requestInviteCount() {
        // Sends the invitationCode field as it stands at call time: the cached code, or whatever
        // requestInviteCode has stored by then.
        new SuccessInvitationRequest(invitationCode, new BaseHttpCallback() {
            public void onResponse(BaseResponse<String> response) {
                if (isActivityAlive()) return;
                if (response.dataInfo != null && !"".equals(response.dataInfo)) {
                    invitationCountText.setText(response.dataInfo);
                    PreferenceUtils.putString(getActivity(), "INVITATION_NUM", response.dataInfo);
                }
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    /**
     * Fires every request without waiting for the others; each callback writes only its own views
     * or list section. The sign state is requested again only while signPending is true.
     */
    private void refreshAll() {
        requestInviteCount();
        requestNewbieTasks();
        requestDailyTasks();
        requestEquityTasks();
        requestTodayGold();
        requestCumulativeGold();
        if (signPending) {
            requestSignState();
        }
    }

    private void requestCumulativeGold() {
        new TaskCumulativeGoldRequest(new BaseHttpCallback() {
            public void onResponse(BaseResponse<String> response) {
                if (isDetached()) {
                    // Fragment销毁后的回调直接return。
                    return;
                }
                if (isActivityAlive()) return;
                if (response.dataInfo != null && !"".equals(response.dataInfo)) {
                    cumulativeGoldText.setText("" + response.dataInfo);
                    // formatAmount turns the gold string into a two-decimal amount; for example,
                    // "25000" is shown as "≈₹2.50".
                    cumulativeMoneyText.setText("≈₹" + formatAmount(response.dataInfo));
                }
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    private void requestTodayGold() {
        new TaskEveryDayGoldRequest(new BaseHttpCallback() {
            public void onResponse(BaseResponse<String> response) {
                if (isDetached()) {
                    // Fragment销毁后的回调直接return。
                    return;
                }
                if (isActivityAlive()) return;
                if (response.dataInfo != null && !"".equals(response.dataInfo)) {
                    // The texts written here are later parsed back as integers by addIncome.
                    todayGoldText.setText("" + response.dataInfo);
                    todayMoneyText.setText("≈₹" + formatAmount(response.dataInfo));
                }
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    private void requestEquityTasks() {
        new TaskListEquityRequest("3", new BaseHttpCallback() {
            public void onResponse(BaseResponse<List<EachTaskBean>> response) {
                if (isDetached()) {
                    // Fragment销毁后的回调直接return。
                    return;
                }
                if (isActivityAlive()) return;
                FragmentTaskBean bean = new FragmentTaskBean(3);
                Log.i("FragmentTask", "onSuccess: 权益" + (response.dataInfo == null ? 0 : response.dataInfo.size()));
                // 解析数据，更新list。
                if (response.dataInfo != null && response.dataInfo.size() > 0) {
                    bean.setItemType(3);
                    bean.setTaskBeans(response.dataInfo);
                } else {
                    // With no equity tasks the privilege tab is removed. Its index is 1 without a
                    // newbie tab and 2 with one.
                    bean.setItemType(4);
                    // The tab count is checked first so that the privilege tab index exists.
                    int equityTab = newbieTabPending ? 1 : 2;
                    // A repeated empty response removes nothing more. After the first removal the
                    // tab count no longer exceeds that index, for example 2 tabs becoming 1 with
                    // no newbie tab.
                    if (tabLayout.getTabCount() > equityTab) {
                        tabLayout.removeTabAt(equityTab);
                    }
                }

                // Section 2 is replaced whether or not tasks came back, with item type 4 marking
                // an empty section. Nothing in this method adds the privilege tab back.
                taskAdapter.setData(2, bean);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                super.onException(httpResponse);
                Log.i("FragmentTask", "onException: 权益" + httpResponse.getCode());
            }

            @Override
            public void onFailed(int code) {
                Log.i("FragmentTask", "onFailed: 权益" + code);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    private void requestDailyTasks() {
        new TaskListRequest("2", new BaseHttpCallback() {
            public void onResponse(BaseResponse<List<EachTaskBean>> response) {
                if (isDetached()) {
                    // Fragment销毁后的回调直接return。
                    return;
                }
                if (isActivityAlive()) return;
                // Only this request ends the pull-to-refresh spinner. It does so as soon as its
                // response passes the guards, whatever state the other requests are in.
                refreshView.stopRefreshing();
                FragmentTaskBean bean = new FragmentTaskBean(2);
                Log.i("FragmentTask", "onSuccess: 每日" + (response.dataInfo == null ? 0 : response.dataInfo.size()));
                // 解析数据，更新list。
                if (response.dataInfo != null && response.dataInfo.size() > 0) {
                    bean.setItemType(2);
                    bean.setTaskBeans(response.dataInfo);
                } else {
                    bean.setItemType(4);
                }
                // An empty daily list still fills section 1 with type 4 but removes no tab, so the
                // gold coin tab always stays.
                taskAdapter.setData(1, bean);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                super.onException(httpResponse);
                Log.i("FragmentTask", "onFailed: 每日" + httpResponse.getCode());
                if (!isActivityAlive()) refreshView.stopRefreshing();
            }

            @Override
            public void onFailed(int code) {
                Log.i("FragmentTask", "onFailed: 每日" + code);
                if (!isActivityAlive()) refreshView.stopRefreshing();
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    private void requestNewbieTasks() {
        new TaskListRequest("1", new BaseHttpCallback() {
            public void onResponse(BaseResponse<List<EachTaskBean>> response) {
                if (isDetached()) {
                    // Fragment销毁后的回调直接return。
                    return;
                }
                if (isActivityAlive()) return;
                FragmentTaskBean bean = new FragmentTaskBean(1);
                Log.i("FragmentTask", "onSuccess: 新手" + (response.dataInfo == null ? 0 : response.dataInfo.size()));
                // 解析数据，更新list。
                if (response.dataInfo != null && response.dataInfo.size() > 0) {
                    bean.setItemType(1);
                    bean.setTaskBeans(response.dataInfo);
                    // The newbie tab is inserted at position 0 and selected, on the first
                    // non-empty result only. Clearing newbieTabPending shifts the other tabs up by
                    // one, which the scroll mapping depends on.
                    if (newbieTabPending) {
                        newbieTabPending = false;
                        tabLayout.addTab(tabLayout.newTab().setText(getActivity().getString(R.string.newbie_task)), 0, true);
                    }
                } else {
                    bean.setItemType(4);
                    // With no newbie tasks the user is marked as not new for this user id.
                    PreferenceUtils.putBoolean(getActivity(), "IS_NEW" + PiE.Companion.getUser().getUserId(), false);
                    // A newbie tab added earlier is removed from position 0, which restores the
                    // offset of one between tabs and sections.
                    boolean hadNewbieTab = !newbieTabPending;
                    newbieTabPending = true;
                    if (hadNewbieTab) {
                        tabLayout.removeTabAt(0);
                    }
                }
                taskAdapter.setData(0, bean);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                super.onException(httpResponse);
                Log.i("FragmentTask", "onException: 新手" + httpResponse.getCode());
            }

            @Override
            public void onFailed(int code) {
                Log.i("FragmentTask", "onFailed: 新手" + code);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    private void requestSignState() {
        // Uses cached sign-day data when there is any; otherwise it loads the "sign" resource
        // first.
        List<SignDataBean> signDataBeans = SignDataCache.getInstance().getSignDataBeans();
        if (signDataBeans.size() <= 0) {
            ResourceRequest.loadCommonResourceData(new SignParser(), new SimpleCallBack() {
                public void onSuccess(BaseResourceBean pListBeanBase) {
                    Log.i("SignDataCache", "onSuccess: 获取签到数据");
                    // 解析签到数据
                    BaseVersionBean versionBean = pListBeanBase.sign;
                    // On this path requestSignStatus is passed false, so signPending stays
                    // unchanged and a later refresh requests the sign state again.
                    if (versionBean != null && versionBean.data != null) {
                        List<SignDataBean> list = (List<SignDataBean>) versionBean.data;
                        // 获取签到状态
                        requestSignStatus(list, false);
                    }
                }

                @Override
                public void onFaile() {
                    Log.i("SignDataCache", "onFaile: 获取签到数据");
                }

                @Override
                public void onSuccess(Object o) {
                    onSuccess((BaseResourceBean) o);
                }
            }, "sign");
        } else {
            // With cached data, the response may clear signPending.
            requestSignStatus(signDataBeans, true);
        }
    }

    /**
     * Fetches today's sign state and day index, optionally records whether signing is still
     * pending, then draws the sign row from the given day list.
     */
    private void requestSignStatus(final List<SignDataBean> siginDataBeans, final boolean updateSignPending) {
        new SignStateRequest(new BaseHttpCallback() {
            public void onResponse(BaseResponse<SignStateBean> response) {
                Log.i("FragmentTask", "onSuccess: 签到" + response.dataInfo);
                if (isActivityAlive()) return;
                if (response.dataInfo != null) {
                    SignStateBean stateBean = response.dataInfo;
                    // 根据签到状态更新列表
                    if (updateSignPending) {
                        // signPending becomes false only when the state equals "1"; any other
                        // value, null included, keeps it true.
                        signPending = !"1".equals(stateBean.state);
                    }
                    showSignState(siginDataBeans, stateBean.index, stateBean.state);
                }
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                super.onException(httpResponse);
                Log.i("FragmentTask", "onException: 签到" + httpResponse.getCode());
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onFailed(int code) {
                Log.i("FragmentTask", "onFailed: 签到" + code);
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    int signIndex = 0;

    private boolean signing = false;

    /**
     * Stores index for signIn's later text update and returns early on an empty day list.
     * Otherwise it shows the day counter and gives the adapter the state, the current index and a
     * copy of the list. The counter shows index + 1 when the state is "1" and index otherwise;
     * index 2 shows 3 after signing and 2 before.
     */
    public void showSignState(List<SignDataBean> dataList, int index, String state) {
        signIndex = index;
        if (dataList.size() == 0) {
            return;
        }
        signDayText.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_current_day_tip), "<font color=\"#f45ed2\"><strong>" + (index + 1) + "</strong></font>")));
        signAdapter.setSignState(state);
        signAdapter.setCurrentIndex(index);
        if ("1".equals(state)) {
            signDayText.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_current_day_tip), "<font color=\"#f45ed2\">" + (index + 1) + "</font>")));
        } else {
            signDayText.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_current_day_tip), "<font color=\"#f45ed2\">" + (index) + "</font>")));
        }
        // A new list is passed so the adapter does not hold the caller's list, which may be the
        // cached one.
        List<SignDataBean> sd = new ArrayList<>();
        sd.addAll(dataList);
        signAdapter.setNewData(sd);
    }

    /**
     * On success it restarts the red-dot logic and sets the day counter to signIndex + 1. It then
     * marks the current item signed and shows a dialog with the awarded number. The gold was
     * already added by the click handler. Every callback clears signing, so a later tap can try
     * again.
     */
    private void signIn(final String signNum) {
        new SignRequest(new BaseHttpCallback() {
            private OneButtonDialog dialog;

            public void onResponse(BaseResponse<String> response) {
                signing = false;
                if (isActivityAlive()) {
                    return;
                }
                RedDotLogic.getInstance().onStart();
                signDayText.setText(Html.fromHtml(String.format(getResources().getString(R.string.sign_current_day_tip), "<font color=\"#f45ed2\">" + (signIndex + 1) + "</font>")));
                signAdapter.setSignState("1");
                signAdapter.notifyItemChanged(signAdapter.getCurrentIndex());
                ToastUtils.show(R.string.sign_success_tip);

                // The dialog is kept in a field of the callback so its own confirm listener can
                // dismiss it.
                dialog = new OneButtonDialog.Builder(getActivity(), 1).setSignNum(signNum).setClickListener(new OneButtonDialog.ClickListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }
                }).build();
                dialog.show();
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                signing = false;
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onFailed(int code) {
                signing = false;
                ToastUtils.show(R.string.request_fail);
            }

            @Override
            public void onSuccess(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    /**
     * 时间间隔
     */
    private long clickIntervalMillis = 500L;
    /**
     * 最近一次点击的时间
     */
    private long lastClickTime = 0;

    /**
     * 距上次点击是否已超过时间间隔
     */
    private boolean isRepeatClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean isIntervalEnough = (currentClickTime - lastClickTime) >= clickIntervalMillis;
        // The time is recorded on every call, even when the click is rejected, so tapping steadily
        // faster than 500 ms keeps being ignored.
        lastClickTime = currentClickTime;
        return isIntervalEnough;
    }

    private String formatAmount(String amount) {
        // Parses the string as a double, divides by 10000 and formats two decimals in the default
        // locale; "12345" gives "1.23". Non-numeric input makes Double.valueOf throw.
        return String.format("%.2f", Double.valueOf(amount) / 10000.0);
    }

    /**
     * Reads both gold counters back from their text views, adds the reward to each, and rewrites
     * the gold and money texts. For example, cumulative 12000 plus 500 gives 12500 and "≈₹1.25".
     * Both texts must hold integers, as the gold requests set them, or Integer.valueOf throws.
     */
    private void addIncome(int reward) {
        int beforeCumulativeGold = Integer.valueOf(cumulativeGoldText.getText().toString());
        int beforeTodayGold = Integer.valueOf(todayGoldText.getText().toString());
        int afterAddCumulativeGold = beforeCumulativeGold + reward;
        int afterAddTodayGold = beforeTodayGold + reward;
        // 累积收益加上reward
        cumulativeGoldText.setText("" + afterAddCumulativeGold);
        cumulativeMoneyText.setText("≈₹" + formatAmount("" + afterAddCumulativeGold));
        // 今日收益加上reward
        todayGoldText.setText("" + afterAddTodayGold);
        todayMoneyText.setText("≈₹" + formatAmount("" + afterAddTodayGold));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_task_share:
                if (shareDialog == null) {
                    // Built once with the user id and empty strings, then reused on every tap.
                    shareDialog = new ShareDialog(getActivity(), true).forMoney(
                            PiE.Companion.getUser().getUserId(),
                            "",
                            "",
                            "",
                            "",
                            "");
                }
                shareDialog.show();
                break;
            case R.id.fragment_task_invitation_number_copy:
                // 复制邀请码
                if (isActivityAlive()) {
                    return;
                }
                ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the text on screen rather than the invitationCode field.
                clipboardManager.setText(invitationCodeText.getText().toString());
                ToastUtils.show(R.string.successful_replication);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Remembered for onResume; becoming visible again triggers a full refresh.
        this.hidden = hidden;
        if (!hidden) {
            refreshAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden, because onHiddenChanged refreshes when the fragment is shown.
        if (!hidden) refreshAll();
    }
}
