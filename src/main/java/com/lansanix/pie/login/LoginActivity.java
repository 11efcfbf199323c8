/*
 * Drives the login flow. The pager pages report a chosen language through EventBus and a login
 * type through LoginLanguageCallback. LoginManager runs the sign-in and answers through the
 * ProfileCallback methods. onLogin keeps the third-party user info, and onSuccess passes it to the
 * info-completion screen. onError and onSuccess both hide the progress shown when the sign-in
 * started and report its timing through LoginTimeRequest. Sticky events are removed as soon as
 * they are handled.
 */
package com.lansanix.pie.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.lansanix.pie.R;
import com.lansanix.pie.business.LoginTimeRequest;
import com.lansanix.pie.home.HomeActivity;
import com.lansanix.pie.home.adapter.LoginPagerAdapter;
import com.lansanix.pie.jsonbean.eventbean.LoginPagerChangeEvent;
import com.lansanix.pie.util.LanguageUtils;
import com.lansanix.pie.util.ToastUtils;
import com.lansanix.pie.zzz.BaseActivity;
import com.zenlenix.account.AccountManager;
import com.zenlenix.account.login.LoginManager;
import com.zenlenix.account.model.UserInfo2;
import com.zenlenix.account.model.UserProfile;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Login screen: a pager with the language page (until a language was set once) and the sign-in
 * page. A sign-in goes through LoginManager; a user without a nickname yet completes the info,
 * anyone else goes home.
 */
public class LoginActivity extends BaseActivity implements LoginManager.ProfileCallback, LoginLanguageCallback {
    private ViewPager pager;
    private LoginPagerAdapter adapter;
    private LoginManager loginManager;
    /**
     * Cleared at each new sign-in, so info from an earlier attempt is never handed on.
     */
    private UserInfo2 thirdBean;
    private int loginType;

    @Override
    public boolean registerEventBus() {
        // Opts this screen into EventBus registration, which the @Subscribe methods below need.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This screen is both callbacks LoginManager reports to, and activity results reach it
        // through onActivityResult below.
        loginManager = new LoginManager(getString(R.string.google_server_client_id), this, this);
        adapter = new LoginPagerAdapter();
        adapter.setLoginTypeListener(this);
        pager = findViewById(R.id.login_pager);
        pager.setAdapter(adapter);
    }

    /** The login page's buttons: type is the login type. */
    @Override
    public void onLanguageSelected(int type) {
        // Kept for the login type reported by LoginTimeRequest and passed to the completion
        // screen.
        loginType = type;
        thirdBean = null;
        showActivityProgress();
        loginManager.startLogin(type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPagerChange(LoginPagerChangeEvent event) {
        if (event.pageNumber == LoginPagerChangeEvent.NEXT_PAGE) {
            // The language is saved before the refresh, so the pages re-read their texts in the
            // new language. Then the pager moves one page forward.
            LanguageUtils.saveLanguage(this, event.languageType);
            adapter.refreshData();
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else if (event.pageNumber == LoginPagerChangeEvent.LAST_PAGE) {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /** Posted for a request that came back without data: the sign-in in progress has ended. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginInput(LoginInput input) {
        // Removing the sticky event stops it from being delivered again on a later registration,
        // such as after the screen is recreated.
        EventBus.getDefault().removeStickyEvent(input);
        hideActivityProgress();
    }

    /** An app update (0) or the server's notice (1). */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPagerItem(PagerItem item) {
        EventBus.getDefault().removeStickyEvent(item);
        new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(item.title) ? getString(R.string.app_name) : item.title)
                .setMessage(item.content)
                .setPositiveButton(R.string.confirm, null)
                .show();
    }

    @Override
    public void onLogin(UserInfo2 userInfo2) {
        thirdBean = userInfo2;
    }

    @Override
    public void onError(int code, String call, long now) {
        hideActivityProgress();
        ToastUtils.showToast(R.string.login_failed);
        // A positive start time gives elapsed ms: a start at 10,000 and a failure at 12,500 report
        // 2,500. Otherwise 0 is reported.
        new LoginTimeRequest(now > 0 ? System.currentTimeMillis() - now : 0, "fail", code, call, loginType);
    }

    @Override
    public void onSuccess(long now) {
        hideActivityProgress();
        UserProfile user = AccountManager.getInstance().getCurrentUser();
        // user_init sets the nickname (attribute "1"): a user without one has not completed the info.
        if (user == null || TextUtils.isEmpty(user.getNickName())) {
            // A missing profile or an empty nickname both lead to the completion screen, which
            // gets the third-party info and the start time as a string.
            CompleteUserInfoActivity.Companion.into(this, thirdBean, String.valueOf(now), loginType);
        } else {
            // Only the home path reports success timing here.
            new LoginTimeRequest(System.currentTimeMillis() - now, "success", 0, "", loginType);
            startActivity(new Intent(this, HomeActivity.class));
        }
        // Finishes in both branches, so back from the next screen does not return to login.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result so LoginManager can handle the results meant for it.
        loginManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy while this screen is still its callback.
        loginManager.release();
        super.onDestroy();
    }
}
