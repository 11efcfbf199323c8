package com.lansanix.pie.zzz;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: inflates getLayoutId() and runs initView() on it; the progress
 * spinner is the activity's.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    public abstract int getLayoutId();

    public void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    public View findCachedView(int id) {
        return findView(id);
    }

    public void clearCachedViews() {
    }

    public View _$_findCachedViewById(int id) {
        return findView(id);
    }

    public void _$_clearFindViewByIdCache() {
    }

    /** The first time the page is shown to the user. */
    public void onFirstUserVisible() {
    }

    /** Each later time the page is shown to the user. */
    public void onUserVisible() {
    }

    public void reLoadView() {
    }

    /** Home asks the shown tab before its own back handling; a tab that consumes back says true. */
    public boolean isFinish() {
        return false;
    }

    /** Home calls this on its tabs to have them refresh. */
    public void onBackPressed() {
    }

    /** True once the activity is gone: callers return early on it. */
    public boolean isActivityAlive() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || isDetached();
    }

    public void showFragmentProgress() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).showActivityProgress();
    }

    public void hideFragmentProgress() {
        if (getActivity() instanceof BaseActivity) ((BaseActivity) getActivity()).hideActivityProgress();
    }
}
