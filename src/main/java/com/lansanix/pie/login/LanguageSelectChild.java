/*
 * Fills a language list page: loadData finds the recycler view in the inflated layout, gives it a
 * vertical list layout, and attaches a LanguageAdapter built with the current top activity and the
 * shared LanguageSelectEmitter as its selection listener. A pick in that list reaches the login
 * pager as an event posted by the emitter, not through this class.
 */
package com.lansanix.pie.login;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.home.voice.PagerChild;
import com.lansanix.pie.zzz.setting.LanguageAdapter;
import com.solvetec.topmessage.manager.TopActivityManager;

public final class LanguageSelectChild extends PagerChild {

    @Override
    public int getLayoutId() {
        return R.layout.child_language_select;
    }

    @Override
    public void loadData() {
        View view = getView();
        RecyclerView recyclerView = null;
        if (view != null) {
            recyclerView = view.findViewById(R.id.recycler_view);
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getView() == null ? null : getView().getContext()));
        }

        Activity activity = TopActivityManager.getInstance().topActivity();
        // The adapter is built even when no recycler view was found, but it is attached only when
        // one exists.
        adapter = new LanguageAdapter(activity, LanguageSelectEmitter.INSTANCE, false);
        adapter.setLayoutMode(102);

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void initView() {
    }

    private LanguageAdapter adapter;
}
