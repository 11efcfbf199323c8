package com.lansanix.pie.zzz.task.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenlenix.network.model.HttpResponse;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.libnetworkcomponent.HttpCallback;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.SignDataBean;
import com.lansanix.pie.jsonbean.SignStateBean;
import com.lansanix.pie.jsonbean.TaskDataBean;
import com.lansanix.pie.jsonbean.TaskStateBean;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.ResourceDataParser;
import com.lansanix.pie.requests.usercenter.GetSelfInfoRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.ui.widget.ScaleButton;
import com.lansanix.pie.util.DeviceUtils;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.WebViewActivity;
import com.lansanix.pie.home.RedDotLogic;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.home.SignDataCache;
import com.lansanix.pie.home.SignDialog;
import com.lansanix.pie.home.SignStateRequest;
import com.lansanix.pie.task.adapter.TaskAdapter;
import com.lansanix.pie.task.data.TaskDataManager;
import com.lansanix.pie.task.data.TaskConsumedRequest;
import com.lansanix.pie.task.data.TaskInfoRequest;
import com.lansanix.pie.zzz.userCenter.eidtprofile.NewEditProfileActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TaskActivity
        extends BaseActivity {
    public static final Companion Companion = new Companion(null);
    private RecyclerView rclList;
    private RefreshView swipView;
    private TaskAdapter adater;
    private SoundPool soundPool;
    private View redPointView;
    private SignDialog signDialog;
    private HashMap _$_findViewCache;

    private final SoundPool playRing(Context context) {
        if (this.soundPool != null) {
            this.soundPool.release();
        }
        SoundPool pool;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            pool = (new SoundPool.Builder()).setMaxStreams(1).build();
        } else {
            pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
        this.soundPool = pool;
        SoundPool loadingPool = this.soundPool;
        final Integer soundId;
        if (loadingPool != null) {
            soundId = Integer.valueOf(loadingPool.load(context, R.raw.receive_reward, 1));
        } else {
            soundId = null;
        }

        SoundPool listeningPool = this.soundPool;
        if (listeningPool != null) {
            // plays the reward sound as soon as it has been loaded
            listeningPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool loadedPool, int sampleId, int status) {
                    if (soundId != null) {
                        loadedPool.play(soundId.intValue(), 1f, 1f, 0, 0, 1f);
                    }
                }
            });
        }

        SoundPool result = this.soundPool;
        if (result == null) {
            Intrinsics.throwNpe();
        }

        return result;
    }

    private final void shopPopup(String goldNums) {
    }

    private final void loadReceiver(String id, final Integer position, final TaskDataBean item) {
        new TaskConsumedRequest(id, (HttpCallback) (new BaseHttpCallback() {
            @Override
            public void onException(HttpResponse exception) {
                ToastUtils.show(R.string.request_fail);
            }

            public void onResponse(BaseResponse<String> response) {
                if (position != null) {
                    if (!TaskActivity.this.isDestroyed() && !TaskActivity.this.isFinishing()) {
                        TaskActivity.this.loadBnlanceData();
                        TaskActivity.this.soundPool = TaskActivity.this.playRing(TaskActivity.this);
                        TaskAdapter adapter = TaskActivity.this.getAdater();
                        if (adapter != null) {
                            adapter.markItemDone(position.intValue());
                        }

                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                this.onResponse((BaseResponse) response);
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.show(R.string.request_fail);
            }
        }));
    }

    private final void initSignDialog() {
        SignDataCache signDataCache = SignDataCache.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(signDataCache, "SignDataCache.getInstance()");
        List<SignDataBean> signDataBeans = signDataCache.getSignDataBeans();
        Integer size;
        if (signDataBeans != null) {
            size = Integer.valueOf(signDataBeans.size());
        } else {
            size = null;
        }

        if (size == null) {
            Intrinsics.throwNpe();
        }

        if (size.intValue() > 0) {
            // keep only the seventh day of the sign-in cycle
            Iterable signDays = (Iterable) signDataBeans;
            Collection seventhDays = (Collection) (new ArrayList());
            int index = 0;
            Iterator dayIterator = signDays.iterator();

            while (dayIterator.hasNext()) {
                Object day = dayIterator.next();
                boolean isSeventhDay;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                SignDataBean signDataBean = (SignDataBean) day;
                int nextIndex = index + 1;
                if (index == 6) {
                    isSeventhDay = true;
                } else {
                    isSeventhDay = false;
                }

                if (isSeventhDay) {
                    seventhDays.add(day);
                }

                index = nextIndex;
            }

            Iterable seventhDayList = (Iterable) ((List) seventhDays);
            Collection awardLists = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(seventhDayList, 10)));
            Iterator seventhDayIterator = seventhDayList.iterator();

            while (seventhDayIterator.hasNext()) {
                Object day = seventhDayIterator.next();
                SignDataBean signDataBean = (SignDataBean) day;
                awardLists.add(signDataBean.awards);
            }

            // the second award of the day is shown in the bottom tip
            Iterable awardListIterable = (Iterable) ((List) awardLists);
            Collection extraAwardLists = (Collection) (new ArrayList());
            Iterator awardIterator = awardListIterable.iterator();

            while (awardIterator.hasNext()) {
                Object awards = awardIterator.next();
                int hasExtraAward;
                if (((List) awards).size() >= 2) {
                    hasExtraAward = 1;
                } else {
                    hasExtraAward = 0;
                }

                if (hasExtraAward != 0) {
                    extraAwardLists.add(awards);
                }
            }

            Iterable extraAwardIterable = (Iterable) ((List) extraAwardLists);
            Collection extraAwards = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(extraAwardIterable, 10)));
            awardIterator = extraAwardIterable.iterator();

            while (awardIterator.hasNext()) {
                Object awards = awardIterator.next();
                List awardList = (List) awards;
                extraAwards.add((SignDataBean.AwardsBean) awardList.get(1));
            }

            awardIterator = ((List) extraAwards).iterator();

            while (awardIterator.hasNext()) {
                SignDataBean.AwardsBean award = (SignDataBean.AwardsBean) awardIterator.next();
                TextView signTip = (TextView) findCachedView(R.id.tv_sign_tip);
                Intrinsics.checkExpressionValueIsNotNull(signTip, "tv_sign_tip");
                String format = this.getString(R.string.dialog_sign_bottom_tip);
                Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.dialog_sign_bottom_tip)");
                Object[] args = new Object[] {award.number};
                String text = String.format(format, Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
                signTip.setText(text);
            }
        } else {
            SignDataCache.getInstance().loadSignData();
        }

    }

    private final void loadSignState() {
        SignDataCache signDataCache = SignDataCache.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(signDataCache, "SignDataCache.getInstance()");
        List<SignDataBean> signDataBeans = signDataCache.getSignDataBeans();
        Integer size;
        if (signDataBeans != null) {
            size = Integer.valueOf(signDataBeans.size());
        } else {
            size = null;
        }

        if (size == null) {
            Intrinsics.throwNpe();
        }

        if (size.intValue() > 0) {
            new SignStateRequest((BaseHttpCallback) (new BaseHttpCallback() {
                @Override
                public void onException(HttpResponse exception) {
                }

                public void onResponse(BaseResponse<SignStateBean> response) {
                    if (TaskActivity.this.getSignDialog() == null) {
                        TaskActivity.this.setSignDialog(new SignDialog(TaskActivity.this));
                        SignDialog dialog = TaskActivity.this.getSignDialog();
                        if (dialog != null) {
                            dialog.setOnSignListener((SignDialog.OnSignListener) (new SignDialog.OnSignListener() {
                                @Override
                                public final void onSignSelected(SignDataBean bean) {
                                    TaskActivity.this.loadBnlanceData();
                                    RedDotLogic.getInstance().onStart();
                                    String goldNums = bean.awards.get(0).number;
                                    String extraNums = "";
                                    if (bean.awards.size() > 1) {
                                        extraNums = bean.awards.get(1).number;
                                        Intrinsics.checkExpressionValueIsNotNull(extraNums, "it.awards[1].number");
                                    }

                                    if (extraNums != null) {
                                        if (!Intrinsics.areEqual(extraNums, "")) {
                                            Intrinsics.checkExpressionValueIsNotNull(goldNums, "goldNums");
                                            goldNums = String.valueOf(Integer.parseInt(goldNums) + Integer
                                                    .parseInt(extraNums));
                                        }
                                    }

                                    TaskActivity activity = TaskActivity.this;
                                    Intrinsics.checkExpressionValueIsNotNull(goldNums, "goldNums");
                                    activity.shopPopup(goldNums);
                                }
                            }));
                        }
                    }

                    String state = null;
                    SignStateBean dataInfo;
                    if (response != null) {
                        dataInfo = response.dataInfo;
                    } else {
                        dataInfo = null;
                    }

                    Integer signIndex;
                    if (dataInfo != null) {
                        signIndex = dataInfo.index;
                    } else {
                        signIndex = null;
                    }

                    if (dataInfo != null) {
                        state = dataInfo.state;
                    }

                    if (signIndex != null) {
                        SignDialog dialog = TaskActivity.this.getSignDialog();
                        if (dialog != null) {
                            dialog.updateSignState(signIndex.intValue(), state);
                        }

                        if (!TaskActivity.this.isFinishing() && !TaskActivity.this.isDestroyed()) {
                            SignDialog shownDialog = TaskActivity.this.getSignDialog();
                            if (shownDialog != null) {
                                shownDialog.show();
                            }

                        }
                    }
                }

                @Override
                public void onSuccess(Object response) {
                    this.onResponse((BaseResponse) response);
                }

                @Override
                public void onFailed(int code) {
                }
            }));
        }

    }

    private final String warpTipUrl() {
        String tipUrl = HostUrlCache.getUrl("tip_h5");
        StringBuilder builder = new StringBuilder(tipUrl);
        StringBuilder tokenBuilder = new StringBuilder().append("?token=");
        UserLogin login = PiE.Companion.getUser();
        String loginKey;
        if (login != null) {
            loginKey = login.getLoginKey();
        } else {
            loginKey = null;
        }

        String url = builder.append(tokenBuilder.append(loginKey).toString())
                .append("&lan=" + PiE.Companion.getLangCode())
                .append("&_t=" + DeviceUtils.getPlatformId()).append("&_app=1").toString();
        Intrinsics.checkExpressionValueIsNotNull(url, "builder.toString()");
        return url;
    }

    private final void loadData() {
        RedDotLogic redDotLogic = RedDotLogic.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(redDotLogic, "FragmentMeRedDotLogic.getInstance()");

        if (redDotLogic.hasUnreadDot()) {
            View pointView = this.redPointView;
            if (pointView != null) {
                pointView.setVisibility(View.VISIBLE);
            }
        } else {
            View pointView = this.redPointView;
            if (pointView != null) {
                pointView.setVisibility(View.GONE);
            }
        }

        TaskDataManager taskCache = TaskDataManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(taskCache, "TaskCache.getInstance()");
        List<TaskDataBean> taskList = taskCache.getTaskList();
        if (taskList != null && taskList.size() != 0) {
            TaskAdapter adapter = this.adater;
            if (adapter != null) {
                adapter.setTaskDataList(taskList);
            }
        } else {
            // ResourceRequest sends nothing without a parser. The definitions are asked for whatever
            // version is cached (ignoreCache), since the task manager's list is still empty.
            new ResourceRequest().loadCommonResourceData(new ResourceDataParser(), (SimpleCallBack) (new SimpleCallBack() {
                @Override
                public void onFaile() {
                }

                public void onResourceLoaded(BaseResourceBean baseResourceBean) {
                    String data = baseResourceBean.task.data;
                    LogUtils2.logInfo("PieTaskData=" + data);
                    if (!TextUtils.isEmpty(data)) {
                        List tasks = JsonUtils.parseJsonArray(data, TaskDataBean.class);
                        if (tasks != null) {
                            TaskAdapter adapter = TaskActivity.this.getAdater();
                            if (adapter != null) {
                                adapter.setTaskDataList(tasks);
                            }
                        }
                    }

                }

                @Override
                public void onSuccess(Object result) {
                    this.onResourceLoaded((BaseResourceBean) result);
                }
            }), true, "task");
        }

        new TaskInfoRequest((HttpCallback) (new BaseHttpCallback() {
            @Override
            public void onException(HttpResponse exception) {
                TaskActivity.this.hideActivityProgress();
                RefreshView refreshView = TaskActivity.this.getSwipView();
                if (refreshView != null) {
                    refreshView.stopRefreshing();
                }

                ToastUtils.show(R.string.request_fail);
            }

            public void onResponse(BaseResponse<List<TaskStateBean>> response) {
                RefreshView refreshView = TaskActivity.this.getSwipView();
                if (refreshView != null) {
                    refreshView.stopRefreshing();
                }

                TaskActivity.this.hideActivityProgress();
                List<TaskStateBean> sortedStates = null;
                List<TaskStateBean> dataInfo;
                if (response != null) {
                    dataInfo = response.dataInfo;
                } else {
                    dataInfo = null;
                }

                if (dataInfo != null) {
                    TaskAdapter adapter = TaskActivity.this.getAdater();
                    if (adapter != null) {
                        sortedStates = adapter.sortByState(dataInfo);
                    }

                    adapter = TaskActivity.this.getAdater();
                    if (adapter != null) {
                        adapter.setNewData(sortedStates);
                    }

                    TaskAdapter stateAdapter = TaskActivity.this.getAdater();
                    if (stateAdapter != null) {
                        stateAdapter.setTaskStateList(sortedStates);
                    }
                }

            }

            @Override
            public void onSuccess(Object response) {
                this.onResponse((BaseResponse) response);
            }

            @Override
            public void onFailed(int code) {
                RefreshView refreshView = TaskActivity.this.getSwipView();
                if (refreshView != null) {
                    refreshView.stopRefreshing();
                }

                TaskActivity.this.hideActivityProgress();
                ToastUtils.show(R.string.request_fail);
            }
        }));
    }

    private final void loadBnlanceData() {
        new GetSelfInfoRequest("", (BaseHttpCallback) (new BaseHttpCallback() {
            @Override
            public void onException(HttpResponse exception) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onSuccess(Object response) {
            }
        }));
    }

    public final void setSignDialog(SignDialog signDialog) {
        this.signDialog = signDialog;
    }

    @Override
    public View findCachedView(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View cached = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        View view = cached;
        if (cached == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    public final RefreshView getSwipView() {
        return this.swipView;
    }

    public final TaskAdapter getAdater() {
        return this.adater;
    }

    public final void initView() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar_common);
        this.redPointView = this.findViewById(R.id.view_red_point);
        RedDotLogic redDotLogic = RedDotLogic.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(redDotLogic, "FragmentMeRedDotLogic.getInstance()");
        if (redDotLogic.hasUnreadDot()) {
            View pointView = this.redPointView;
            if (pointView != null) {
                pointView.setVisibility(View.VISIBLE);
            }
        } else {
            View pointView = this.redPointView;
            if (pointView != null) {
                pointView.setVisibility(View.GONE);
            }
        }

        this.swipView = (RefreshView) this.findViewById(R.id.swipe);
        RefreshView refreshView = this.swipView;
        if (refreshView != null) {
            refreshView.setColorSchemeResources(R.color.color_domain);
        }

        refreshView = this.swipView;
        if (refreshView != null) {
            refreshView.setRefreshListener((RefreshView.RefreshCallback) (new RefreshView.RefreshCallback() {
                @Override
                public final void onRefreshRequest() {
                    TaskActivity.this.loadData();
                }
            }));
        }

        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolBar");
        toolbar.setTitle(this.getString(R.string.task_title));
        toolbar.setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TaskActivity.this.finish();
            }
        }));
        this.rclList = (RecyclerView) this.findViewById(R.id.rcl_list);
        RecyclerView recyclerView = this.rclList;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        this.adater = new TaskAdapter(R.layout.item_task_list);
        TaskAdapter taskAdapter = this.adater;
        if (taskAdapter != null) {
            taskAdapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) (new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    TaskAdapter currentAdapter = TaskActivity.this.getAdater();
                    List<TaskStateBean> taskStates;
                    TaskStateBean stateBean;
                    if (currentAdapter != null && (taskStates = currentAdapter.getTaskStates()) != null) {
                        stateBean = taskStates.get(position);
                    } else {
                        stateBean = null;
                    }

                    currentAdapter = TaskActivity.this.getAdater();
                    List<TaskDataBean> matchedTasks;
                    TaskDataBean task;
                    if (currentAdapter != null && (matchedTasks = currentAdapter.getMatchedTasks()) != null) {
                        task = matchedTasks.get(position);
                    } else {
                        task = null;
                    }

                    String state;
                    if (stateBean != null) {
                        state = stateBean.getState();
                    } else {
                        state = null;
                    }

                    if (state == null) {
                        return;
                    }

                    switch (state) {
                        case "0": {
                            // open the screen that belongs to the task's trigger
                            String trigger;
                            if (task != null) {
                                trigger = task.trigger;
                            } else {
                                trigger = null;
                            }

                            if (trigger == null) {
                                break;
                            }

                            switch (trigger) {
                                case "10":
                                case "11":
                                case "22":
                                case "34":
                                case "35":
                                case "36":
                                case "37":
                                    break;
                                case "12":
                                case "13":
                                case "14":
                                case "15":
                                    WebViewActivity.Companion.onceDay(TaskActivity.this.warpTipUrl(),
                                            (Activity) TaskActivity.this);
                                    break;
                                case "16":
                                case "17":
                                case "33":
                                    HomeActivity.Companion.into(2, TaskActivity.this);
                                    break;
                                case "26":
                                    TaskActivity.this.loadSignState();
                                    break;
                                case "39":
                                case "41": {
                                    com.solvetec.topmessage.manager.TopActivityManager activityManager = com.solvetec.topmessage.manager.TopActivityManager.getInstance();
                                    Activity currentActivity = activityManager.topActivity();
                                    HomeActivity.Companion.into(0, currentActivity);
                                    break;
                                }
                                case "40":
                                    TaskActivity.this.startActivity(new Intent(TaskActivity.this,
                                            NewEditProfileActivity.class));
                                    break;
                                default:
                                    break;
                            }
                            break;
                        }
                        case "1":
                            break;
                        case "2":
                            // collect the reward of a finished task
                            TaskActivity.this.loadReceiver(task != null ? task.id : null, Integer.valueOf(position),
                                    task);
                            break;
                        default:
                            break;
                    }
                }
            }));
        }
        recyclerView = this.rclList;
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adater);
        }
        ((ScaleButton) this.findCachedView(R.id.tv_sign_bt)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                TaskActivity.this.loadSignState();
            }
        }));
    }

    public final SignDialog getSignDialog() {
        return this.signDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_task);
        this.initView();
        this.showActivityProgress();
        this.initSignDialog();
    }

    @Override
    protected void onDestroy() {
        this.hideActivityProgress();
        super.onDestroy();
        if (this.soundPool != null) {
            SoundPool pool = this.soundPool;
            if (pool != null) {
                pool.release();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        this.loadData();
        RedDotLogic redDotLogic = RedDotLogic.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(redDotLogic, "FragmentMeRedDotLogic.getInstance()");

        if (redDotLogic.hasUnreadDot()) {
            View pointView = this.redPointView;
            if (pointView != null) {
                pointView.setVisibility(View.VISIBLE);
            }
        } else {
            View pointView = this.redPointView;
            if (pointView != null) {
                pointView.setVisibility(View.GONE);
            }
        }
    }

    public final void setRedPointView(View redPointView) {
        this.redPointView = redPointView;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

}
