package com.lansanix.pie.zzz.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import kotlin.Metadata;

import com.zenlenix.account.AccountManager;
import com.zenlenix.account.AccountRequest;
import com.zenlenix.account.model.UserProfile;
import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.util.ClickUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.login.LoginActivity;
import com.lansanix.pie.room.VoiceRoomGuard;

import java.util.HashMap;
import java.util.Map;

@Metadata(mv = {1, 1, 13}, d1 = {"\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\b\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\0 \u00162\u00020\u0001:\u0001\u0016B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\f\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0002J\b\u0010\u0010\u001a\u00020\rH\u0016J\u0012\u0010\u0011\u001a\u00020\r2\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0014J\b\u0010\u0014\u001a\u00020\rH\u0014J\u0010\u0010\u0015\u001a\u00020\r2\u0006\u0010\u000e\u001a\u00020\u000fH\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u0006\"\u0004\b\u000b\u0010\b\u00a8\u0006\u0017"}, d2 = {"Lcom/lansanix/pie/zzz/setting/SelectLanguageActivity;", "Lcom/lansanix/pie/zzz/BaseActivity;", "()V", "fromLogin", "", "getFromLogin", "()Z", "setFromLogin", "(Z)V", "restart", "getRestart", "setRestart", "getUserInfo", "", "code", "", "onBackPressed", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "updateUserLanguage", "Companion", "app_googleRelease"})
public final class SelectLanguageActivity extends BaseActivity {
    private static String EXTRA_FROM_LOGIN = "extra_from_login";
    private static String EXTRA_RESTART = "extra_restart";
    public static final Companion Companion = new Companion();
    private boolean restart;
    private boolean fromLogin;
    private HashMap _$_findViewCache;

    @Metadata(mv = {1, 1, 13}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eJ\u001e\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\u000e2\u0006\u0010\r\u001a\u00020\u000eR\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006\u00a8\u0006\u0010"}, d2 = {"Lcom/lansanix/pie/zzz/setting/SelectLanguageActivity$Companion;", "", "()V", "EXTRA_FROM_LOGIN", "", "getEXTRA_FROM_LOGIN", "()Ljava/lang/String;", "EXTRA_RESTART", "getEXTRA_RESTART", "into", "", "ctx", "Landroid/content/Context;", "fromLogin", "", "restart", "app_googleRelease"})
    public static final class Companion {
        private Companion() {
        }

        public final String getEXTRA_RESTART() {
            return SelectLanguageActivity.EXTRA_RESTART;
        }

        public final String getEXTRA_FROM_LOGIN() {
            return SelectLanguageActivity.EXTRA_FROM_LOGIN;
        }

        public final void into(Context ctx, boolean fromLogin) {
            Intent intent = new Intent(ctx, SelectLanguageActivity.class);
            intent.putExtra(Companion.getEXTRA_FROM_LOGIN(), fromLogin);
            ctx.startActivity(intent);
        }

        public final void into(Context ctx, boolean restart, boolean fromLogin) {
            Intent intent = new Intent(ctx, SelectLanguageActivity.class);
            intent.putExtra(Companion.getEXTRA_RESTART(), restart);
            intent.putExtra(Companion.getEXTRA_FROM_LOGIN(), fromLogin);
            ctx.startActivity(intent);
        }
    }

    private final void updateUserLanguage(final int code) {
        showActivityProgress();
        Map params = new HashMap();
        params.put("14", String.valueOf(code));
        PiE.Companion.setLangCode(code);
        new UserUpdateRequest(params, new BaseHttpCallback() {
            public void onUpdated(BaseResponse<Object> response) {
                SelectLanguageActivity.this.getUserInfo(code);
            }

            @Override
            public void onException(HttpResponse exception) {
                SelectLanguageActivity.this.hideActivityProgress();
            }

            @Override
            public void onFailed(int errorCode) {
                SelectLanguageActivity.this.hideActivityProgress();
            }

            @Override
            public void onSuccess(Object response) {
                onUpdated((BaseResponse) response);
            }
        });
    }

    private final void getUserInfo(int code) {
        AccountRequest.refreshUser(new AccountManager.AccountListener() {
            @Override
            public void onFailure(int reason) {
                SelectLanguageActivity.this.hideActivityProgress();
                ToastUtils.showRes(R.string.request_fail);
            }

            @Override
            public void onUserUpdated(UserProfile user) {
                SelectLanguageActivity.this.hideActivityProgress();
                if (SelectLanguageActivity.this.getRestart()) {
                    PiE.Companion.navigateHome();
                } else {
                    SelectLanguageActivity.this.startActivity(new Intent(SelectLanguageActivity.this, HomeActivity.class));
                    SelectLanguageActivity.this.finish();
                }
            }
        });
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

    public final boolean getRestart() {
        return this.restart;
    }

    public final boolean getFromLogin() {
        return this.fromLogin;
    }

    @Override
    public void onBackPressed() {
        if (this.fromLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        PiE.Companion.setSplash(false);
        this.restart = getIntent().getBooleanExtra(EXTRA_RESTART, false);
        this.fromLogin = getIntent().getBooleanExtra(EXTRA_FROM_LOGIN, false);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        toolbar.setTitle(getString(R.string.setting_language));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (SelectLanguageActivity.this.getFromLogin()) {
                    Intent intent = new Intent(SelectLanguageActivity.this, LoginActivity.class);
                    SelectLanguageActivity.this.startActivity(intent);
                }
                SelectLanguageActivity.this.finish();
            }
        });
        if (this.fromLogin) {
            PiE.Companion.setLangCode(200);
        }
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.list_select_language);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.list_select_language);
        recyclerView.setAdapter(new LanguageAdapter(this, new LanguageAdapter.OnLanguageSelectedListener() {
            @Override
            public final void onSelected(final int code) {
                VoiceRoomGuard.runAfterLeavingRoom(SelectLanguageActivity.this, new Runnable() {
                    @Override
                    public final void run() {
                        if (ClickUtils.canClick()) {
                            SelectLanguageActivity.this.updateUserLanguage(code);
                        }
                    }
                }, null);
            }
        }, true));
    }

    @Override
    protected void onDestroy() {
        hideActivityProgress();
        super.onDestroy();
    }
}
