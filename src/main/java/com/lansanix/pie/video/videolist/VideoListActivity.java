/*
 * Lists video rooms in a pull-to-refresh list, lets the user join one or create one, and then
 * enters VideoRoomActivity. Every onResume reloads through VideoListService. Its onSuccess or
 * onError callback hides the progress, stops refreshing and switches between the list, an empty
 * state and a retry view. Creating goes from the button through VoiceRoomGuard, CreateRoomDialog
 * and ConfirmDialog2 to loadVideoInfo, ending in createRoomSuccess or createRoomFailed. Joining
 * goes from an item click through ConfirmDialog2 to enterRoomWithLocation. Both paths send the
 * cached longitude and latitude, which default to "0.0".
 */
package com.lansanix.pie.video.videolist;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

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
    /**
     * Lazily created by findCachedView; it maps view ids to views already looked up.
     */
    private HashMap viewCache;
    public static final Companion companion = new Companion(null);

    /**
     * Static entry point that lets the anonymous listeners reach the private dialog opener. The
     * other access$ and get...Of methods do the same for their private targets.
     */
    public static final void access$openCreateRoomDialog(VideoListActivity $this) {
        $this.openCreateRoomDialog();
    }

    public static final CreateRoomDialog access$getDialog$p(VideoListActivity $this) {
        return $this.dialog;
    }

    public static final void access$confirmRoomName(VideoListActivity $this, String content) {
        $this.showCreateRoomConfirm(content);
    }

    /**
     * Wraps the validated name in a ConfirmDialog2. Only its onConfirm leads to createRoom, and
     * nothing here dismisses the name dialog.
     */
    private final void showCreateRoomConfirm(final String content) {
        new ConfirmDialog2(this, new ConfirmDialog2.OnConfirmListener(){

            @Override
            public final void onConfirm() {
                VideoListActivity.access$createRoomAfterConfirm(VideoListActivity.this, content);
            }
        });
    }

    public static final void access$createRoomAfterConfirm(VideoListActivity $this, String content) {
        $this.createRoom(content);
    }

    /**
     * Does nothing when the service is null. getVideoList creates the service and onResume calls
     * getVideoList, so it exists once the activity has resumed.
     */
    private final void createRoom(String content) {
        VideoListService videoListService = this.videoListService;
        if (videoListService != null) {
            videoListService.loadVideoInfo(this, content, this.getLon(), this.getLat());
        }
    }

    /**
     * Closes the name dialog, then sets the returned bean's owner from the logged-in user's id,
     * head picture, nickname, sex and age, with init set to true.
     */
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
            Integer sex = userLogin4 != null ? userLogin4.getSex() : null;
            // Sex and age are required. If the user or either value is null, throwNpe raises a
            // NullPointerException and the room is never entered.
            if (sex == null) {
                Intrinsics.throwNpe();
            }
            owner.setSex(sex);
            UserLogin userLogin5 = PiE.Companion.getUser();
            Integer age = userLogin5 != null ? userLogin5.getAge() : null;
            if (age == null) {
                Intrinsics.throwNpe();
            }
            owner.setAge(age);
            bean.setOwner(owner);
        }
        VideoRoomActivity.Companion companion = VideoRoomActivity.Companion;
        Context context = this;
        // A null bean skips the owner block but then fails here in the same way.
        if (bean == null) {
            Intrinsics.throwNpe();
        }
        companion.enterRoomWithInfo(context, bean, this.getLon(), this.getLat());
        // Finishing removes the list from the back stack, so leaving the new room does not return
        // here.
        this.finish();
    }

    @Override
    public void createRoomFailed(int code) {
        Resources resources;
        // 26000008 reuses the dialog's invalid-character tip and 26000011 shows the mute tip. Any
        // other code shows the generic request-failure message.
        if (code == 26000008) {
            resources = this.getResources();
            ToastUtils.showToast(resources.getString(R.string.creat_room_characher_tip));
        } else if (code == 26000011) {
            ToastUtils.showToast(R.string.mute_user_tip);
        } else {
            resources = this.getResources();
            ToastUtils.showToast(resources.getString(R.string.request_fail));
        }
    }

    /**
     * Builds the dialog on first use and reuses it afterwards; showDialog clears the old text on
     * every open. Both branches end by showing the same stored instance.
     */
    private final void openCreateRoomDialog() {
        CreateRoomDialog createRoomDialog;
        if (this.dialog == null) {
            this.dialog = new CreateRoomDialog(this, 0, new CreateRoomDialog.Callback(){

                @Override
                public void onCancel() {
                    // Cancel only dismisses; the dialog object stays in the field for the next
                    // open.
                    CreateRoomDialog createRoomDialog = VideoListActivity.access$getDialog$p(VideoListActivity.this);
                    if (createRoomDialog != null) {
                        createRoomDialog.dismissDialog();
                    }
                }

                @Override
                public void onConfirm(String content) {
                    Intrinsics.checkParameterIsNotNull(content, "content");
                    // The name reaches the confirmation step only when ClickUtils.canClick()
                    // returns true; otherwise the tap is ignored.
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
        // INVISIBLE keeps the list's layout space while the empty message goes into flRoot. The
        // helper is told to remove its view before adding the new one.
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                Intrinsics.throwNpe();
            }
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
        }
        if (this.flRoot != null) {
            this.emptyView.removeEmptyView(this.flRoot);
            this.emptyView.addEmptyView(R.string.video_list_empty_creat, this.flRoot);
        }
    }

    private final void showErrorView() {
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                Intrinsics.throwNpe();
            }
            swipeRefreshLayout.setVisibility(View.INVISIBLE);
        }
        if (this.flRoot != null) {
            this.emptyView.removeEmptyView(this.flRoot);
            // Retry reloads with isFirst true, so another failure comes back to this view rather
            // than to a toast.
            this.emptyView.addEmptyViewWithRetry(R.string.request_fail, this.flRoot, new EmptyViewHelper.RetryListener(){

                @Override
                public final void onRetry() {
                    VideoListActivity.this.getVideoList(true, "0");
                }
            });
        }
    }

    /**
     * Reverses both views above: the list becomes visible again and the helper's view is removed
     * from flRoot.
     */
    private final void removeEmptyView() {
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                Intrinsics.throwNpe();
            }
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        if (this.flRoot != null) {
            this.emptyView.removeEmptyView(this.flRoot);
        }
    }

    /**
     * Shows progress, creates the service on first use, then requests the list; onSuccess or
     * onError hides the progress. Every caller passes "0" for no. isFirst is true from onResume
     * and retry and false from pull-to-refresh.
     */
    public final void getVideoList(boolean isFirst, String no) {
        Intrinsics.checkParameterIsNotNull(no, "no");
        this.showActivityProgress();
        if (this.videoListService == null) {
            this.videoListService = new VideoListService();
        }
        VideoListService videoListService = this.videoListService;
        if (videoListService != null) {
            videoListService.loadVideoList(no, this, isFirst);
        }
    }

    // Falls back to "0.0" when no location is cached.
    private final String getLat() {
        String latitude = this.getCacheLatitude();
        if (TextUtils.isEmpty(latitude)) {
            latitude = "0.0";
        }
        return latitude;
    }

    /**
     * Same "0.0" fallback as getLat, for longitude.
     */
    private final String getLon() {
        String longitude = this.getCacheLongitude();
        if (TextUtils.isEmpty(longitude)) {
            longitude = "0.0";
        }
        return longitude;
    }

    public static final String getLonOf(VideoListActivity $this) {
        return $this.getLon();
    }

    public static final String getLatOf(VideoListActivity $this) {
        return $this.getLat();
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_followed_room);
        Toolbar toolBar = (Toolbar)this.findViewById(R.id.toolbar_common);
        Intrinsics.checkExpressionValueIsNotNull(toolBar, "toolBar");
        toolBar.setTitle(this.getResources().getString(R.string.night_club));
        this.setSupportActionBar(toolBar);
        android.support.v7.app.ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        android.support.v7.app.ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
        }
        // The navigation arrow simply finishes the activity.
        toolBar.setNavigationOnClickListener(new View.OnClickListener(){

            @Override
            public final void onClick(View it) {
                VideoListActivity.this.finish();
            }
        });
        this.flRoot = (FrameLayout)this.findViewById(R.id.fl_empty_parent);
        this.btn_create_room = (Button)this.findViewById(R.id.btn_create_room);
        // The create button hides the keyboard, then passes the dialog opener to VoiceRoomGuard
        // with a no-op as the other action. Which action runs is decided there.
        Button button = this.btn_create_room;
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener(){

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
                    VoiceRoomGuard.runAfterLeavingRoom(VideoListActivity.this, forward, noOpRunnable);
                }
            });
        }
        this.swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipe);
        SwipeRefreshHelper.init(this.swipeRefreshLayout);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        this.pieRecylerView = (PieRecylerView)this.findViewById(R.id.list_visitor);
        PieRecylerView<VideoDataInfoBean> pieRecylerView = this.pieRecylerView;
        if (pieRecylerView != null) {
            pieRecylerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // The activity is the adapter's listener, so row taps arrive in onItemClick.
        this.adapter = new VideoListAdapter(this);
        VideoListAdapter videoListAdapter = this.adapter;
        if (videoListAdapter != null) {
            videoListAdapter.setListener(this);
        }
        PieRecylerView<VideoDataInfoBean> recyclerView = this.pieRecylerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reports the menu as shown without adding any items.
        return true;
    }

    @Override
    public void onRefresh() {
        // With isFirst false, a failure shows a toast instead of the error view, and an empty
        // result goes to setData instead of the empty state.
        this.getVideoList(false, "0");
    }

    @Override
    protected void onResume() {
        // Reloads from the start on every resume, for example after coming back from a room.
        this.getVideoList(true, "0");
        super.onResume();
    }

    @Override
    public void onItemClick(int position, VideoDataInfoBean data) {
        this.joinRoom(data);
    }

    private final void joinRoom(final VideoDataInfoBean info) {
        // Joining also waits for ConfirmDialog2. A null info or group id throws
        // NullPointerException on confirm, and an empty string is passed as the last argument.
        new ConfirmDialog2(this, new ConfirmDialog2.OnConfirmListener(){

            @Override
            public final void onConfirm() {
                VideoRoomActivity.Companion companion = VideoRoomActivity.Companion;
                Context context = VideoListActivity.this;
                String groupId = info != null ? info.getGroupId() : null;
                if (groupId == null) {
                    Intrinsics.throwNpe();
                }
                companion.enterRoomWithLocation(context, groupId, VideoListActivity.getLonOf(VideoListActivity.this), VideoListActivity.getLatOf(VideoListActivity.this), "");
            }
        });
    }

    @Override
    public void onError(int code, boolean isFirst) {
        this.hideActivityProgress();
        String msg = null;
        // Codes 1, 26000001 and 26000010 map to the network message and 26000011 maps to
        // account_forbid; any other code leaves msg null. Example: code 2 on a refresh shows
        // nothing but still stops the spinner.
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
        // A first load gets the retry view and no toast, whatever the code.
        if (isFirst) {
            this.showErrorView();
        } else if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showToast(msg);
        }
        if (this.swipeRefreshLayout != null) {
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout == null) {
                Intrinsics.throwNpe();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(List<VideoDataInfoBean> list, boolean isFirst) {
        this.hideActivityProgress();
        // The empty state appears only for a first load with a non-null empty list. A null list or
        // a refresh result goes straight to setData.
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
                Intrinsics.throwNpe();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Holder type for the static companion field; the marker constructor lets it be built with
     * null.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

}
