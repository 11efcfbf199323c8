package com.lansanix.pie.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import c.m;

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
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

@m(a = {1, 1, 13}, b = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\b\u0004\n\u0002\u0010\u0015\n\u0002\b\u0004\n\u0002\u0010\t\n\u0002\b\u0002\u0018\0 02\u00020\u00012\u00020\u0002:\u00010B\u0005\u00a2\u0006\u0002\u0010\u0003J\b\u0010\u0015\u001a\u00020\u0016H\u0002J\b\u0010\u0017\u001a\u00020\u0016H\u0002J\b\u0010\u0018\u001a\u00020\u0016H\u0002J\b\u0010\u0019\u001a\u00020\u0016H\u0002J\u0006\u0010\u001a\u001a\u00020\u0016J\b\u0010\u001b\u001a\u00020\u0016H\u0002J\b\u0010\u001c\u001a\u00020\u0016H\u0002J\b\u0010\u001d\u001a\u00020\u0016H\u0002J\u0012\u0010\u001e\u001a\u00020\u00162\b\u0010\u001f\u001a\u0004\u0018\u00010 H\u0014J\b\u0010!\u001a\u00020\u0016H\u0014J\u001e\u0010\"\u001a\u00020\u00162\u0006\u0010#\u001a\u00020\u000b2\f\u0010$\u001a\b\u0012\u0004\u0012\u00020\u00130%H\u0016J\u001e\u0010&\u001a\u00020\u00162\u0006\u0010#\u001a\u00020\u000b2\f\u0010$\u001a\b\u0012\u0004\u0012\u00020\u00130%H\u0016J-\u0010'\u001a\u00020\u00162\u0006\u0010#\u001a\u00020\u000b2\u000e\u0010(\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00130\u00122\u0006\u0010)\u001a\u00020*H\u0016\u00a2\u0006\u0002\u0010+J\b\u0010,\u001a\u00020\u0016H\u0014J\u000e\u0010-\u001a\u00020\u00162\u0006\u0010.\u001a\u00020/R\u001c\u0010\u0004\u001a\u0004\u0018\u00010\u0005X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0006\u0010\u0007\"\u0004\b\b\u0010\tR\u001a\u0010\n\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\f\u0010\r\"\u0004\b\u000e\u0010\u000fR\u000e\u0010\u0010\u001a\u00020\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0016\u0010\u0011\u001a\b\u0012\u0004\u0012\u00020\u00130\u0012X\u0082\u0004\u00a2\u0006\u0004\n\u0002\u0010\u0014\u00a8\u00061", c = {"Lcom/lansanix/pie/zzz/login/SplashActivity;",
        "Lcom/lansanix/pie/zzz/BaseActivity;", "Lpub/devrel/easypermissions/EasyPermissions$PermissionCallbacks;", "()V",
        "adImage", "Landroid/widget/ImageView;", "getAdImage", "()Landroid/widget/ImageView;", "setAdImage",
        "(Landroid/widget/ImageView;)V", "jumpType", "", "getJumpType", "()I", "setJumpType", "(I)V", "permission_code",
        "perms", "", "", "[Ljava/lang/String;", "endVideoLogic", "", "getPhonePermission", "initFrontEndProcessor",
        "initIntent", "isLogin", "loadPayTMSwitch", "loadSignRequest", "loadTag", "onCreate", "savedInstanceState",
        "Landroid/os/Bundle;", "onDestroy", "onPermissionsDenied", "requestCode", "perm", "", "onPermissionsGranted",
        "onRequestPermissionsResult", "permissions", "grantResults", "", "(I[Ljava/lang/String;[I)V", "onResume",
        "toNext", "delayTime", "", "Companion", "app_googleRelease"})
public final class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final Companion Companion = new Companion(null);
    private static final String EXTRA_TASK_ID = "task_id";
    private ImageView adImage;
    private HashMap viewCache24;
    private final String[] requiredPermissions = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private int permissionRequestCode = 17;
    private int jumpType = -1;

    public static final void startupLoad(SplashActivity splashActivity) {
        splashActivity.loadStartupData();
    }

    public static final void startupCheckNetwork(SplashActivity splashActivity) {
        splashActivity.checkNetworkAndNext();
    }

    private final void initIntent() {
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
        if (PreferenceUtils.getInt(PiE.appState.getServer(), "global_resource_paytm_switch", 0) != 1) {
            loadPayTMSwitch();
        }
    }

    private final void checkNetworkAndNext() {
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
        if (RequestCommonParams.getInstance() != null) {
            if (!TextUtils.isEmpty(deviceId)) {
                RequestCommonParams.getInstance().updateImei(deviceId);
            } else {
                RequestCommonParams.getInstance().updateImei("0");
            }
        }
        new NavConfigProcessor().getConfig(new NavConfigProcessor.ConfigCallback() {
            @Override
            public final void onConfigReady() {
                SplashActivity.startupLoad(SplashActivity.this);
                ResourceRequest.loadResourceAllData(null, "gift");
                AccountManager.getInstance().refresh();
                SplashActivity.startupCheckNetwork(SplashActivity.this);
                AudioLabelCache.getInstance().loadLabels((SimpleCallBack) null);
            }
        });
    }

    private final void getPhonePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!EasyPermissions.hasPermissions((Context) this, (String[]) Arrays.copyOf(this.requiredPermissions, this.requiredPermissions.length))) {
                EasyPermissions.requestPermissions((Activity) this, getString(R.string.request_permission), R.string.confirm, R.string.cancel, this.permissionRequestCode, (String[]) Arrays.copyOf(this.requiredPermissions, this.requiredPermissions.length));
            } else {
                initFrontEndProcessor();
            }
        } else {
            initFrontEndProcessor();
        }
        EasyPermissions.hasPermissions((Context) this, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private final void loadTag() {
        ResourceRequest.loadCommonResourceTag((SimpleCallBack) new TabConfigCallback());
    }

    private final void loadPayTMSwitch() {
        ResourceRequest.loadCommonResourcePayTM((SimpleCallBack) new PayTmSwitchCallback());
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (!((Collection) list).isEmpty()) {
            initFrontEndProcessor();
        }
    }

    @m(a = {1, 1, 13}, b = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\u0004R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006\u00a8\u0006\f", c = {"Lcom/lansanix/pie/zzz/login/SplashActivity$Companion;", "", "()V", "EXTRA_TASK_ID", "", "getEXTRA_TASK_ID", "()Ljava/lang/String;", "inTo", "", "ctx", "Landroid/content/Context;", "taskId", "app_googleRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(c.f.b.g marker) {
            this();
        }
    }

    public final void toNext(long j) {
        LogUtils.i("SplashActivity", "toNext");
        getBaseHandler().removeCallbacksAndMessages((Object) null);
        findLastLocation();
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache24 == null) {
            this.viewCache24 = new HashMap();
        }
        View view = (View) this.viewCache24.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache24.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {
        if (list.size() == this.requiredPermissions.length) {
            initFrontEndProcessor();
        }
    }

    public final void findLastLocation() {
        if (AccountManager.getInstance().hasStoredToken()) {
            Intent intent = null;
            Intent intent2 = new Intent(this, HomeActivity.class);
            intent2.putExtra("groupId", "");
            switch (this.jumpType) {
                case 1:
                    intent = new Intent(this, IMChatActivity.class);
                    intent.putExtra(IMChatActivity.companion.getExtraUserId(), getIntent().getStringExtra("userId"));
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
                    intent2.setData(getIntent().getData());
                    break;
                case 10:
                    String stringExtra = getIntent().getStringExtra("userId");
                    UserCenterActivity.Companion companion = UserCenterActivity.companion;
                    intent = companion.newIntent(stringExtra, this);
                    break;
                case 11:
                    intent = GroupMessageActivity.b((Activity) this, getIntent().getStringExtra("groupId"));
                    break;
                case 12:
                    intent = new Intent(this, SystemInMailActivity.class);
                    break;
            }
            if (intent == null) {
                startActivity(intent2);
            } else {
                getWindow().clearFlags(1024);
                startActivities(new Intent[]{intent2, intent});
            }
        } else {
            Log.i("dev", "pielog 跳转到登录界面");
            startActivity(new Intent(this, LoginActivity.class));
        }
        PiE.appState.setInGame(true);
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initIntent();
        if (isTaskRoot()) {
            LogUtils.i("广告界面创建了", new Object[0]);
            contentUnderStatusBar();
            PiE.appState.setSelectLanguageWhenLogin(true);
            setContentView((int) R.layout.act_splash);
            this.adImage = (ImageView) findViewById(R.id.img_splash);
            getPhonePermission();
            return;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBaseHandler().removeCallbacksAndMessages((Object) null);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        EasyPermissions.onRequestPermissionsResult(i, strArr, iArr, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PreferenceUtils.putBoolean2(this, "crashTag", false);
    }
}
