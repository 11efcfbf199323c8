package com.lansanix.pie.video.videolist;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import c.f.b.j;
import c.m;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.UserLogin;
import com.lansanix.pie.jsonbean.VideoDataInfoBean;
import com.lansanix.pie.jsonbean.VideoOwner;
import com.lansanix.pie.ui.dialog.ConfirmDialog2;
import com.lansanix.pie.ui.widget.PieRecylerView;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.KeyboardUtil;
import com.lansanix.pie.util.SwipeRefreshHelper;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.EmptyViewHelper;
import com.lansanix.pie.room.VoiceRoomGuard;
import com.lansanix.pie.zzz.video.VideoRoomActivity;

import java.util.HashMap;
import java.util.List;

@m(a = {1, 1, 13}, b = "\0\u008c\u0001\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0007\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010!\n\u0002\b\u0006\u0018\0 @2\u00020\u00012\u00020\u00022\u00020\u00032\u00020\u00042\u00020\u00052\u00020\u0006:\u0001@B\u0005\u00a2\u0006\u0002\u0010\u0007J\b\u0010\u0019\u001a\u00020\u001aH\u0002J\b\u0010\u001b\u001a\u00020\u001aH\u0002J\u0010\u0010\u001c\u001a\u00020\u001a2\u0006\u0010\u001d\u001a\u00020\u001eH\u0002J\u0010\u0010\u001f\u001a\u00020\u001a2\u0006\u0010 \u001a\u00020!H\u0016J\b\u0010\"\u001a\u00020\u001aH\u0002J\u0012\u0010#\u001a\u00020\u001a2\b\u0010$\u001a\u0004\u0018\u00010\u0014H\u0016J\b\u0010%\u001a\u00020\u001eH\u0002J\b\u0010&\u001a\u00020\u001eH\u0002J\u0016\u0010'\u001a\u00020\u001a2\u0006\u0010(\u001a\u00020)2\u0006\u0010*\u001a\u00020\u001eJ\u0012\u0010+\u001a\u00020\u001a2\b\u0010$\u001a\u0004\u0018\u00010\u0014H\u0002J\u001a\u0010,\u001a\u00020\u001a2\u0006\u0010-\u001a\u00020!2\b\u0010$\u001a\u0004\u0018\u00010\u0014H\u0016J\u0012\u0010.\u001a\u00020\u001a2\b\u0010/\u001a\u0004\u0018\u000100H\u0014J\u0012\u00101\u001a\u00020)2\b\u00102\u001a\u0004\u0018\u000103H\u0016J\u0018\u00104\u001a\u00020\u001a2\u0006\u0010 \u001a\u00020!2\u0006\u0010(\u001a\u00020)H\u0016J\u0010\u00105\u001a\u00020\u001a2\u0006\u00106\u001a\u00020!H\u0016J\b\u00107\u001a\u00020\u001aH\u0016J\b\u00108\u001a\u00020\u001aH\u0014J \u00109\u001a\u00020\u001a2\u000e\u0010:\u001a\n\u0012\u0004\u0012\u00020\u0014\u0018\u00010;2\u0006\u0010(\u001a\u00020)H\u0016J\b\u0010<\u001a\u00020\u001aH\u0002J\u0010\u0010=\u001a\u00020\u001a2\u0006\u0010\u001d\u001a\u00020\u001eH\u0002J\b\u0010>\u001a\u00020\u001aH\u0002J\b\u0010?\u001a\u00020\u001aH\u0002R\u0010\u0010\b\u001a\u0004\u0018\u00010\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0010\u001a\u0004\u0018\u00010\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0012\u001a\n\u0012\u0004\u0012\u00020\u0014\u0018\u00010\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0015\u001a\u0004\u0018\u00010\u0016X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0017\u001a\u0004\u0018\u00010\u0018X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006A", c = {"Lcom/lansanix/pie/zzz/video/videolist/VideoListActivity;",
        "Lcom/lansanix/pie/zzz/BaseActivity;", "Lcom/lansanix/pie/zzz/video/videolist/VideoListService$CallBack;",
        "Lcom/lansanix/pie/zzz/video/videolist/VideoListService$CreateRoomCallBack;",
        "Lcom/lansanix/pie/ui/widget/PieRecylerView$OnLoadMoreListener2;",
        "Landroid/support/v4/widget/SwipeRefreshLayout$OnRefreshListener;",
        "Lcom/lansanix/pie/zzz/video/videolist/VideoListAdapter$VideoListCallBack;", "()V", "adapter",
        "Lcom/lansanix/pie/zzz/video/videolist/VideoListAdapter;", "btn_create_room", "Landroid/widget/Button;",
        "dialog", "Lcom/lansanix/pie/zzz/video/videolist/CreateRoomDialog;", "emptyView",
        "Lcom/lansanix/pie/zzz/EmptyView;", "flRoot", "Landroid/widget/FrameLayout;", "pieRecylerView",
        "Lcom/lansanix/pie/ui/widget/PieRecylerView;", "Lcom/lansanix/pie/jsonbean/VideoDataInfoBean;",
        "swipeRefreshLayout", "Landroid/support/v4/widget/SwipeRefreshLayout;", "videoListService",
        "Lcom/lansanix/pie/zzz/video/videolist/VideoListService;", "checkBackgroundAudio", "", "checkBackgroundAudio1",
        "creatProgress", "content", "", "createRoomFailed", "code", "", "createRoomRealy", "createRoomSuccess", "bean",
        "getLat", "getLon", "getVideoList", "isFirst", "", "no", "isWifi", "onClickJoin", "position", "onCreate",
        "savedInstanceState", "Landroid/os/Bundle;", "onCreateOptionsMenu", "menu", "Landroid/view/Menu;", "onFailed",
        "onLoadMore", "page", "onRefresh", "onResume", "onSuccess", "list", "", "removeEmptyView", "show4G",
        "showEmptyView", "showErrorView", "Companion", "app_googleRelease"})
public final class VideoListActivity
extends BaseActivity
implements SwipeRefreshLayout.OnRefreshListener,
    VideoListAdapter.OnItemClickListener,
    VideoListService.ListCallback,
    VideoListService.DetailCallback {
    private SwipeRefreshLayout swipeRefreshLayout;
    private PieRecylerView<VideoDataInfoBean> pieRecylerView;
    private VideoListAdapter adapter;
    private VideoListService videoListService;
    private CreateRoomDialog dialog;
    private EmptyViewHelper emptyView = new EmptyViewHelper();
    private FrameLayout flRoot;
    private Button btn_create_room;
    private HashMap viewCache;
    public static final Companion companion = new Companion(null);

    public static final void access$openCreateRoomDialog(VideoListActivity $this) {
        $this.openCreateRoomDialog();
    }

    public static final CreateRoomDialog access$getDialog$p(VideoListActivity $this) {
        return $this.dialog;
    }

    public static final void access$confirmRoomName(VideoListActivity $this, String content) {
        $this.showCreateRoomConfirm(content);
    }

    private final void showCreateRoomConfirm(final String content) {
        new ConfirmDialog2((Context)this, new ConfirmDialog2.OnConfirmListener(){

            @Override
            public final void onConfirm() {
                VideoListActivity.access$createRoomAfterConfirm(VideoListActivity.this, content);
            }
        });
    }

    public static final void access$createRoomAfterConfirm(VideoListActivity $this, String content) {
        $this.createRoom(content);
    }

    private final void createRoom(String content) {
        VideoListService videoListService = this.videoListService;
        if (videoListService != null) {
            videoListService.loadVideoInfo((VideoListService.DetailCallback)this, content, this.getLon(), this.getLat());
        }
    }

    @Override
    public void createRoomSuccess(VideoDataInfoBean bean) {
        CreateRoomDialog createRoomDialog = this.dialog;
        if (createRoomDialog != null) {
            createRoomDialog.dismissDialog();
        }
        if (bean != null) {
            VideoOwner owner = new VideoOwner();
            UserLogin userLogin = PiE.Companion.getUser();
            owner.setUserId(userLogin != null ? userLogin.getUserId() : null);
            UserLogin userLogin2 = PiE.Companion.getUser();
            owner.setHeadPic(userLogin2 != null ? userLogin2.getHeadPic() : null);
            owner.setInit(true);
            UserLogin userLogin3 = PiE.Companion.getUser();
            owner.setNickName(userLogin3 != null ? userLogin3.getNickName() : null);
            UserLogin userLogin4 = PiE.Companion.getUser();
            Integer n = userLogin4 != null ? userLogin4.getSex() : null;
            if (n == null) {
                j.a();
            }
            owner.setSex(n);
            UserLogin userLogin5 = PiE.Companion.getUser();
            Integer n2 = userLogin5 != null ? userLogin5.getAge() : null;
            if (n2 == null) {
                j.a();
            }
            owner.setAge(n2);
            bean.setOwner(owner);
        }
        VideoRoomActivity.Companion companion2 = VideoRoomActivity.companion;
        Context context = this;
        if (bean == null) {
            j.a();
        }
        companion2.enterRoomWithInfo(context, bean, this.getLon(), this.getLat());
        this.finish();
    }

    @Override
    public void createRoomFailed(int code) {
        Resources resources;
        if (code == 26000008) {
            resources = this.getResources();
            ToastUtils.showToast(resources.getString(R.string.creat_room_characher_tip));
        } else if (code == 260000011) {
            ToastUtils.showToast(R.string.mute_user_tip);
        } else {
            resources = this.getResources();
            ToastUtils.showToast(resources.getString(R.string.request_fail));
        }
    }

    private final void openCreateRoomDialog() {
        CreateRoomDialog createRoomDialog;
        if (this.dialog == null) {
            this.dialog = new CreateRoomDialog((Context)this, 0, (CreateRoomDialog.Callback)new CreateRoomDialog.Callback(){

                @Override
                public void onCancel() {
                    CreateRoomDialog createRoomDialog = VideoListActivity.access$getDialog$p(VideoListActivity.this);
                    if (createRoomDialog != null) {
                        createRoomDialog.dismissDialog();
                    }
                }

                @Override
                public void onConfirm(String content) {
                    j.b((Object)content, "content");
                    if (ClickUtils.canClick()) {
                        VideoListActivity.access$confirmRoomName(VideoListActivity.this, content);
                    }
                }
            });
            createRoomDialog = this.dialog;
            if (createRoomDialog == null) {
                return;
            }
        } else {
            createRoomDialog = this.dialog;
            if (createRoomDialog == null) {
                return;
            }
        }
        createRoomDialog.showDialog();
    }

    private final void showEmptyView() {
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                j.a();
            }
            swipeRefreshLayout.setVisibility(4);
        }
        if (this.flRoot != null) {
            this.emptyView.removeEmptyView((ViewGroup)this.flRoot);
            this.emptyView.addEmptyView(R.string.video_list_empty_creat, (ViewGroup)this.flRoot);
        }
    }

    private final void showErrorView() {
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                j.a();
            }
            swipeRefreshLayout.setVisibility(4);
        }
        if (this.flRoot != null) {
            this.emptyView.removeEmptyView((ViewGroup)this.flRoot);
            this.emptyView.addEmptyViewWithRetry(R.string.request_fail, (ViewGroup)this.flRoot, (EmptyViewHelper.RetryListener)new EmptyViewHelper.RetryListener(){

                @Override
                public final void onRetry() {
                    VideoListActivity.this.getVideoList(true, "0");
                }
            });
        }
    }

    private final void removeEmptyView() {
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                j.a();
            }
            swipeRefreshLayout.setVisibility(0);
        }
        if (this.flRoot != null) {
            this.emptyView.removeEmptyView((ViewGroup)this.flRoot);
        }
    }

    public final void getVideoList(boolean isFirst, String no) {
        j.b((Object)no, "no");
        this.showActivityProgress();
        if (this.videoListService == null) {
            this.videoListService = new VideoListService();
        }
        VideoListService videoListService = this.videoListService;
        if (videoListService != null) {
            videoListService.loadVideoList(no, (VideoListService.ListCallback)this, isFirst);
        }
    }

    // Falls back to "0.0" when no location is cached.
    private final String getLat() {
        String lon = this.getCacheLatitude();
        String string = lon;
        if (TextUtils.isEmpty((CharSequence)string)) {
            string = "0.0";
        }
        return string;
    }

    private final String getLon() {
        String lon = this.getCacheLongitude();
        String string = lon;
        if (TextUtils.isEmpty((CharSequence)string)) {
            string = "0.0";
        }
        return string;
    }

    public static final String getLonOf(VideoListActivity $this) {
        return $this.getLon();
    }

    public static final String getLatOf(VideoListActivity $this) {
        return $this.getLat();
    }

    @Override
    public View findCachedView(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(n);
        if (view == null) {
            view = this.findViewById(n);
            this.viewCache.put(n, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_followed_room);
        Toolbar toolBar = (Toolbar)this.findViewById(R.id.toolbar_common);
        j.a((Object)toolBar, "toolBar");
        toolBar.setTitle((CharSequence)this.getResources().getString(R.string.night_club));
        this.a(toolBar);
        android.support.v7.app.a_2 actionBar = this.a();
        if (actionBar != null) {
            actionBar.a(true);
        }
        android.support.v7.app.a_2 supportActionBar = this.a();
        if (supportActionBar != null) {
            supportActionBar.b(true);
        }
        toolBar.setNavigationOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public final void onClick(View it) {
                VideoListActivity.this.finish();
            }
        });
        this.flRoot = (FrameLayout)this.findViewById(R.id.fl_empty_parent);
        this.btn_create_room = (Button)this.findViewById(R.id.btn_create_room);
        Button button = this.btn_create_room;
        if (button != null) {
            button.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    KeyboardUtil.hideKeyboard(view);
                    Runnable forward = new Runnable(){

                        @Override
                        public final void run() {
                            VideoListActivity.access$openCreateRoomDialog(VideoListActivity.this);
                        }
                    };
                    NoOpRunnable noOpRunnable = NoOpRunnable.INSTANCE;
                    VoiceRoomGuard.runAfterLeavingRoom((Context)VideoListActivity.this, forward, noOpRunnable);
                }
            });
        }
        this.swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipe);
        SwipeRefreshHelper.init(this.swipeRefreshLayout);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)this);
        }
        this.pieRecylerView = (PieRecylerView)this.findViewById(R.id.list_visitor);
        PieRecylerView<VideoDataInfoBean> pieRecylerView = this.pieRecylerView;
        if (pieRecylerView != null) {
            pieRecylerView.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager((Context)this));
        }
        this.adapter = new VideoListAdapter((Activity)this);
        VideoListAdapter videoListAdapter = this.adapter;
        if (videoListAdapter != null) {
            videoListAdapter.setListener((VideoListAdapter.OnItemClickListener)this);
        }
        PieRecylerView<VideoDataInfoBean> pieRecylerView3 = this.pieRecylerView;
        if (pieRecylerView3 != null) {
            pieRecylerView3.setAdapter(this.adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onRefresh() {
        this.getVideoList(false, "0");
    }

    @Override
    protected void onResume() {
        this.getVideoList(true, "0");
        super.onResume();
    }

    @Override
    public void onClickJoin(int position, VideoDataInfoBean data) {
        this.joinRoom(data);
    }

    private final void joinRoom(final VideoDataInfoBean info) {
        new ConfirmDialog2((Context)this, new ConfirmDialog2.OnConfirmListener(){

            @Override
            public final void onConfirm() {
                VideoRoomActivity.Companion companion = VideoRoomActivity.companion;
                Context context = VideoListActivity.this;
                String string = info != null ? info.getGroupId() : null;
                if (string == null) {
                    j.a();
                }
                companion.enterRoomWithLocation(context, string, VideoListActivity.getLonOf(VideoListActivity.this), VideoListActivity.getLatOf(VideoListActivity.this), "");
            }
        });
    }

    @Override
    public void onError(int code, boolean isFirst) {
        this.hideActivityProgress();
        String msg = null;
        if (code != 1 && code != 26000001) {
            switch (code) {
                default: {
                    break;
                }
                case 26000010: {
                    Resources resources = this.getResources();
                    msg = resources.getString(R.string.network_not_available);
                    break;
                }
                case 26000011: {
                    Resources resources = this.getResources();
                    msg = resources.getString(R.string.account_forbid);
                    break;
                }
            }
        } else {
            Resources resources = this.getResources();
            msg = resources.getString(R.string.network_not_available);
        }
        if (isFirst) {
            this.showErrorView();
        } else if (!TextUtils.isEmpty((CharSequence)msg)) {
            ToastUtils.showToast(msg);
        }
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                j.a();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(List<VideoDataInfoBean> list, boolean isFirst) {
        this.hideActivityProgress();
        if (isFirst && list != null && list.size() == 0) {
            this.showEmptyView();
        } else {
            this.removeEmptyView();
            PieRecylerView<VideoDataInfoBean> pieRecylerView = this.pieRecylerView;
            if (pieRecylerView != null) {
                pieRecylerView.setData(list);
            }
        }
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                j.a();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @m(a = {1, 1, 13}, b = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a8\u0006\u0007", c = {"Lcom/lansanix/pie/zzz/video/videolist/VideoListActivity$Companion;",
            "", "()V", "into", "", "context", "Landroid/app/Activity;", "app_googleRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(c.f.b.g marker) {
            this();
        }
    }

}
