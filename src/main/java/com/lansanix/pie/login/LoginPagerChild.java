/*
 * One pager page that builds its views from child_login_pager. initView wires the four buttons to
 * this class, and loadData sets their texts. onClick maps the tapped button's id to a login type
 * number and hands it to the listener.
 */
package com.lansanix.pie.login;

import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.zzz.home.voice.PagerChild;

/**
 * Pager page with the sign-in buttons; each gives its login type (1 Facebook, 3 Google, 5 phone,
 * 6 email) to the listener.
 */
public final class LoginPagerChild extends PagerChild implements View.OnClickListener {
    /**
     * Receives the chosen login type and stays null until setListener is called.
     */
    private LoginLanguageCallback listener;

    public void setListener(LoginLanguageCallback listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.child_login_pager;
    }

    @Override
    public void initView() {
        // getView must already return the inflated page, so initView relies on the page having
        // been inflated first.
        getView().findViewById(R.id.login_facebook).setOnClickListener(this);
        getView().findViewById(R.id.login_google).setOnClickListener(this);
        getView().findViewById(R.id.login_phone).setOnClickListener(this);
        getView().findViewById(R.id.login_email).setOnClickListener(this);
    }

    /** Sets the texts in the app's current language (LoginActivity refreshes after a language is picked). */
    @Override
    public void loadData() {
        View view = getView();
        ((TextView) view.findViewById(R.id.login_title)).setText(PiE.Companion.getResString(R.string.login_title));
        ((TextView) view.findViewById(R.id.login_facebook)).setText(PiE.Companion.getResString(R.string.login_with_facebook));
        ((TextView) view.findViewById(R.id.login_google)).setText(PiE.Companion.getResString(R.string.login_with_google));
        ((TextView) view.findViewById(R.id.login_phone)).setText(PiE.Companion.getResString(R.string.login_with_phone));
        ((TextView) view.findViewById(R.id.login_email)).setText(PiE.Companion.getResString(R.string.login_with_email));
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener == null) return;
        int id = v.getId();
        // The ids map one to one to types, so a Google tap sends 3 and an id outside the four
        // sends nothing.
        if (id == R.id.login_facebook) listener.onLanguageSelected(1);
        else if (id == R.id.login_google) listener.onLanguageSelected(3);
        else if (id == R.id.login_phone) listener.onLanguageSelected(5);
        else if (id == R.id.login_email) listener.onLanguageSelected(6);
    }
}
