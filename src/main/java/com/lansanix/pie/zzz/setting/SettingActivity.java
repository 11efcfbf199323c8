package com.lansanix.pie.zzz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import kotlin.Metadata;

import com.zenlenix.account.AccountManager;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.im.utils.SharedPreferencesUtil;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.ChatConnectionManager;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.jsonbean.eventbean.LogoutEvent;
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent;
import com.lansanix.pie.manager.FriendDataManager;
import com.lansanix.pie.manager.FriendListManager;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.util.DialogUtils;
import com.lansanix.pie.util.FileUtils;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.home.VoiceRoomFilterStore;
import com.lansanix.pie.login.LoginActivity;

import java.io.File;
import java.util.HashMap;

@Metadata(mv = {1, 1, 13}, d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u001a2\u00020\u00012\u00020\u0002:\u0001\u001aB\u0005\u00a2\u0006\u0002\u0010\u0003J)\u0010\u0006\u001a\u00020\u00072\f\u0010\b\u001a\b\u0012\u0004\u0012\u00020\n0\t2\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\n\u00a2\u0006\u0002\u0010\rJ\b\u0010\u000e\u001a\u00020\u0007H\u0002J\u0012\u0010\u000f\u001a\u00020\u00072\b\u0010\u0010\u001a\u0004\u0018\u00010\u0011H\u0016J\u0012\u0010\u0012\u001a\u00020\u00072\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014J\b\u0010\u0015\u001a\u00020\u0007H\u0014J\u0012\u0010\u0016\u001a\u00020\u00172\b\u0010\u0018\u001a\u0004\u0018\u00010\u0019H\u0016R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001b"}, d2 = {"Lcom/lansanix/pie/zzz/setting/SettingActivity;", "Lcom/lansanix/pie/zzz/BaseActivity;", "Landroid/view/View$OnClickListener;", "()V", "clickCount", "", "composeEmail", "", "addresses", "", "", "subject", "content", "([Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "logout", "onClick", "v", "Landroid/view/View;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onOptionsItemSelected", "", "item", "Landroid/view/MenuItem;", "Companion", "app_googleRelease"})
public final class SettingActivity extends BaseActivity implements View.OnClickListener {
    public static final Companion Companion = new Companion();
    private HashMap _$_findViewCache;
    private int clickCount;

    @Metadata(mv = {1, 1, 13}, d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u00a8\u0006\u0007"}, d2 = {"Lcom/lansanix/pie/zzz/setting/SettingActivity$Companion;", "", "()V", "into", "", "context", "Landroid/content/Context;", "app_googleRelease"})
    public static final class Companion {
        private Companion() {
        }

        public final void into(Context context) {
            Intent intent = new Intent(context, SettingActivity.class);
            context.startActivity(intent);
        }
    }

    private final void logout() {
        EventBusUtils.post(new VoiceRoomFinishEvent(null));
        AccountManager.getInstance().logout();
        FriendListManager.getInstance().clear();
        FriendDataManager.getInstance().clearCache();
        ChatConnectionManager.getInstance().logout();
        EventBusUtils.post(new LogoutEvent());
        startActivity(new Intent(this, LoginActivity.class));
        SharedPreferencesUtil.saveString(PiE.Companion.getPieContext(), "VISIT_USERS_" + PiE.Companion.getUser().getUserId(), "");
        finish();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v != null ? v.getId() : 0;
        if (id == R.id.cl_setting_language) {
            PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_SettingsPage_ChangeLanguage"));
            SelectLanguageActivity.Companion.into(this, true, false);
        } else if (id == R.id.cl_setting_about) {
            AboutActivity.start(this);
            if (PreferenceUtils.getBoolean(this, "isShowLog", false)) {
                PreferenceUtils.putBoolean(this, "isShowLog", false);
            }
            // Seven taps on "About" switch the log display on
            int count = this.clickCount + 1;
            this.clickCount = count;
            if (count == 7) {
                this.clickCount = 0;
                PreferenceUtils.putBoolean(this, "isShowLog", true);
                ToastUtils.showText("open");
            }
        } else if (id == R.id.cl_setting_blacklist) {
            PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_SettingsPage_ChangeLanguage"));
            SelectBlacklistActivity.start(this);
        } else {
            if (id == R.id.cl_setting_login_out) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_SettingsPage_SignOut"));
                DialogUtils.showConfirmDialogWithUi(this, getString(R.string.logout_tip), getString(R.string.cancel), NoOpClickListener.INSTANCE, getString(R.string.confirm), new TwoButtonDialog.RightClickListener() {
                    @Override
                    public final void onClick() {
                        new VoiceRoomFilterStore().saveSelectCondition("");
                        SettingActivity.this.logout();
                    }
                }, false, false);
            } else if (id == R.id.cl_setting_clean) {
                PiePointLogger.log(new PiePoint(getClass().getSimpleName(), "DataSta_Click_SettingsPage_ClearCache"));
                showActivityProgress();
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        File externalCacheDir = SettingActivity.this.getExternalCacheDir();
                        if (externalCacheDir != null) {
                            FileUtils.deleteDir(externalCacheDir.getPath(), false);
                        }
                        SettingActivity.this.getBaseHandler().post(new Runnable() {
                            @Override
                            public final void run() {
                                try {
                                    TextView textView = (TextView) SettingActivity.this._$_findCachedViewById(R.id.tv_setting_clean);
                                    textView.setText(FileUtils.getDirSizeText(SettingActivity.this.getExternalCacheDir()));
                                    SettingActivity.this.hideActivityProgress();
                                } catch (Throwable thrown) {
                                    throw SettingActivity.<RuntimeException>sneakyThrow(thrown);
                                }
                            }
                        });
                    }
                }).start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_setting);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.title_setting));
            }
            setSupportActionBar(toolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
            findViewById(R.id.cl_setting_language).setOnClickListener(this);
            findViewById(R.id.cl_setting_blacklist).setOnClickListener(this);
            findViewById(R.id.cl_setting_login_out).setOnClickListener(this);
            findViewById(R.id.cl_setting_clean).setOnClickListener(this);
            findViewById(R.id.cl_setting_about).setOnClickListener(this);
            TextView textView = (TextView) _$_findCachedViewById(R.id.tv_setting_clean);
            textView.setText(FileUtils.getDirSizeText(getExternalCacheDir()));
        } catch (Throwable thrown) {
            throw SettingActivity.<RuntimeException>sneakyThrow(thrown);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Integer itemId = item != null ? Integer.valueOf(item.getItemId()) : null;
        if (itemId != null && itemId.intValue() == android.R.id.home) {
            PiePointLogger.log(getClass().getSimpleName(), "DataSta_Click_SettingsPage_Return");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
