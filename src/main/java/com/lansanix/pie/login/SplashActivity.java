/*
 * Runs the launch screen: onCreate records where to go in jumpType, continues only when this
 * activity is the task root, and asks for phone and storage permissions. Once permission handling
 * ends, initFrontEndProcessor sets the request IMEI and fetches the navigation config. When the
 * config is ready, it starts the background loads, refreshes the account, checks that host URLs
 * exist and then calls toNext. openNextScreen opens login when no token is stored; otherwise it
 * opens home, possibly with a target screen stacked on top, and then finishes the splash.
 */
package com.lansanix.pie.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;


import com.zenlenix.account.AccountManager;
import com.zenlenix.libnetworkcomponent.RequestCommonParams;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.api.NavConfigProcessor;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.ui.activity.IMChatActivity;
import com.lansanix.pie.util.DeviceUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.zzz.group.GroupMessageActivity;
import com.lansanix.pie.home.AudioLabelCache;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.home.SignDataCache;
import com.lansanix.pie.zzz.message.SystemInMailActivity;
import com.lansanix.pie.zzz.userCenter.UserCenterActivity;
import com.lansanix.pie.zzz.video.VideoRoomActivity;
import com.lansanix.pie.video.videolist.VideoListActivity;
import com.lansanix.sdk.config.LogUtils;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Static accessors are exposed through a single empty Companion instance; startupLoad and
     * startupCheckNetwork let the config callback reach this activity's private steps.
     */
    public static final Companion Companion = new Companion(null);
    private static final String EXTRA_TASK_ID = "task_id";
    private ImageView adImage;
    private HashMap viewCache;
    private final String[] requiredPermissions = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Passed to EasyPermissions so the results can be matched to this request.
     */
    private int permissionRequestCode = 17;
    /**
     * -1 means no target screen; openNextScreen then starts only the home screen.
     */
    private int jumpType = -1;

    public static final void startupLoad(SplashActivity splashActivity) {
        splashActivity.loadStartupData();
    }

    public static final void startupCheckNetwork(SplashActivity splashActivity) {
        splashActivity.checkNetworkAndNext();
    }

    private final void initIntent() {
        // The extra is read first, so a data uri overrides any jumpType extra.
        this.jumpType = getIntent().getIntExtra("jumpType", -1);
        Intent intent = getIntent();
        // Launched with a data uri: hand it on to the home screen
        if (!(intent.getData() == null)) {
            this.jumpType = 9;
        }
    }

    private final void loadStartupData() {
        SignDataCache.getInstance().checkAppUpdate();
        SignDataCache.getInstance().loadSignData();
        loadTag();
        // The switch is fetched only while the stored value is not 1; once PayTmSwitchCallback
        // saves 1, later launches skip the request.
        if (PreferenceUtils.getInt(PiE.Companion.getPieContext(), "global_resource_paytm_switch", 0) != 1) {
            loadPayTMSwitch();
        }
    }

    private final void checkNetworkAndNext() {
        // Without cached host URLs there is nowhere to send requests, so the user is told and the
        // splash closes instead of moving on.
        if (HostUrlCache.hasUrls()) {
            toNext(0L);
            return;
        }
        ToastUtils.show(R.string.network_not_available);
        finish();
    }

    private final void initFrontEndProcessor() {
        LogUtils.e("initFrontEndProcessor ----- start ", new Object[0]);
        String deviceId = DeviceUtils.getDeviceId();
        // A missing or empty device id is sent as "0", so the IMEI parameter is never left blank.
        if (RequestCommonParams.getInstance() != null) {
            if (!TextUtils.isEmpty(deviceId)) {
                RequestCommonParams.getInstance().updateImei(deviceId);
            } else {
                RequestCommonParams.getInstance().updateImei("0");
            }
        }
        // Work starts only after the nav config is ready. The loads are started before
        // startupCheckNetwork, because that call can immediately open the next screen and finish
        // this activity.
        new NavConfigProcessor().getConfig(new NavConfigProcessor.ConfigCallback() {
            @Override
            public final void onConfigReady() {
                SplashActivity.startupLoad(SplashActivity.this);
                ResourceRequest.loadResourceAllData(null, "gift");
                AccountManager.getInstance().refresh();
                SplashActivity.startupCheckNetwork(SplashActivity.this);
                AudioLabelCache.getInstance().loadLabels(null);
            }
        });
    }

    private final void getPhonePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, startup continues here only when both permissions are already
            // held; otherwise it waits for onPermissionsGranted or onPermissionsDenied.
            if (!EasyPermissions.hasPermissions(this, Arrays.copyOf(this.requiredPermissions, this.requiredPermissions.length))) {
                EasyPermissions.requestPermissions(this, getString(R.string.request_permission), R.string.confirm, R.string.cancel, this.permissionRequestCode, Arrays.copyOf(this.requiredPermissions, this.requiredPermissions.length));
            } else {
                initFrontEndProcessor();
            }
        } else {
            initFrontEndProcessor();
        }
        EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private final void loadTag() {
        ResourceRequest.loadCommonResourceTag(new TabConfigCallback());
    }

    private final void loadPayTMSwitch() {
        ResourceRequest.loadCommonResourcePayTM((SimpleCallBack) new PayTmSwitchCallback());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial still lets startup go on, so the app runs without the denied permissions
        // instead of stopping.
        if (!perms.isEmpty()) {
            initFrontEndProcessor();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public final void toNext(long j) {
        LogUtils.i("SplashActivity", "toNext");
        // Pending handler work is dropped before navigating, so nothing posted earlier runs after
        // the splash hands off.
        getBaseHandler().removeCallbacksAndMessages(null);
        openNextScreen();
    }

    @Override
    public View findCachedView(int viewId) {
        // The map is created on first use. A null lookup is stored but reads back as null, so
        // findViewById runs again for that id next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), foundView);
        return foundView;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Startup continues from here only when both required permissions come back granted in
        // this callback; for example, one permission out of two is not enough.
        if (perms.size() == this.requiredPermissions.length) {
            initFrontEndProcessor();
        }
    }

    public final void openNextScreen() {
        // A stored token means the user is treated as signed in; otherwise the login screen opens
        // and jumpType is ignored.
        if (AccountManager.getInstance().hasStoredToken()) {
            Intent intent = null;
            Intent homeIntent = new Intent(this, HomeActivity.class);
            homeIntent.putExtra("groupId", "");
            // Values without a case, such as 5 or 7, leave intent null and open home alone.
            switch (this.jumpType) {
                case 1:
                    intent = new Intent(this, IMChatActivity.class);
                    intent.putExtra(IMChatActivity.Companion.getExtraUserId(), getIntent().getStringExtra("userId"));
                    break;
                case 2:
                    intent = new Intent(this, VideoRoomActivity.class);
                    intent.putExtra("EXTRA_GROUPID", getIntent().getStringExtra("roomId"));
                    break;
                case 3:
                    intent = new Intent(this, AudioRoomActivity.class);
                    intent.putExtra("EXTRA_ROOM_ID", getIntent().getStringExtra("roomId"));
                    break;
                case 4:
                    intent = new Intent(this, SystemInMailActivity.class);
                    break;
                case 6:
                    intent = new Intent(this, VideoListActivity.class);
                    break;
                case 8:
                    intent = new Intent(this, GroupMessageActivity.class);
                    intent.putExtra("group_id", getIntent().getStringExtra("groupId"));
                    break;
                case 9:
                    // The uri goes to home itself rather than to a second screen, so intent stays
                    // null.
                    homeIntent.setData(getIntent().getData());
                    break;
                case 10:
                    intent = UserCenterActivity.companion.newIntent(getIntent().getStringExtra("userId"), this);
                    break;
                case 11:
                    intent = GroupMessageActivity.createIntent(this, getIntent().getStringExtra("groupId"));
                    break;
                case 12:
                    intent = new Intent(this, SystemInMailActivity.class);
                    break;
            }
            // With a target, home is placed beneath it in the back stack, so leaving the target
            // returns to home.
            if (intent == null) {
                startActivity(homeIntent);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                startActivities(new Intent[]{homeIntent, intent});
            }
        } else {
            Log.i("dev", "pielog 跳转到登录界面");
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Set on both the login and the home paths before the splash closes.
        PiE.Companion.setInGame(true);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initIntent();
        // When the splash is started inside an existing task, it closes at once and does not
        // repeat the startup flow.
        if (isTaskRoot()) {
            LogUtils.i("广告界面创建了", new Object[0]);
            contentUnderStatusBar();
            PiE.Companion.setSelectLanguageWhenLogin(true);
            setContentView(R.layout.act_splash);
            this.adImage = (ImageView) findViewById(R.id.img_splash);
            getPhonePermission();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears handler work that may still be queued if the activity is destroyed before toNext
        // runs.
        getBaseHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw results to EasyPermissions, which calls back into onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets crashTag to false every time the screen resumes.
        PreferenceUtils.putBoolean(this, "crashTag", false);
    }
}
