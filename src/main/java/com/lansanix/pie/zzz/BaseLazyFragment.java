package com.lansanix.pie.zzz;

import android.os.Bundle;

/**
 * Lazy-load base for ViewPager pages. It turns lifecycle calls and visibility hints into
 * first-load, visible and invisible callbacks.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private static final String TAG = "BaseLazyFragment";

    /**
     * save the state of fragment's life cycle
     */
    private boolean loaded ,
    /**
     * first time when screen displayed
     */
    firstResume = true, firstVisible = true, firstHidden = true;

    /**
     * lazy load,usually in setUserVisibleHint or onActivityCreated
     */
    public synchronized void dispatchLazyLoad() {
        // Both onActivityCreated and the first visible hint call this, in either order. The first
        // call only sets loaded; the second runs onLazyLoad. So loading waits for both, and any
        // later call runs onLazyLoad again.
        if (loaded) {
            onLazyLoad();
        } else {
            loaded = true;
        }
    }

    /**
     * lazy load, once the fragment is both created and first visible
     */
    public void onLazyLoad() {
        onFirstUserVisible();
    }

    /**
     * when visible again,no force implement
     */
    public void onVisible() {
        onUserVisible();
    }

    /**
     * first time when invisible,no force implement
     */
    public void onFirstInvisible() {
    }

    /**
     * no force implement
     */
    public void onInvisible() {
    }

    // call this method during system call onActivityCreated,use in ViewPager
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchLazyLoad();
    }

    // call this method during system call onPause,use in ViewPager
    @Override
    public void onPause() {
        super.onPause();
        // Only the page the user is on reports onInvisible when paused.
        if (getUserVisibleHint()) {
            onInvisible();
        }
    }

    // first call this method during system call onResume,use in ViewPager
    @Override
    public void onResume() {
        super.onResume();
        // The first onResume is swallowed so onVisible is not reported during initial creation.
        // Only later resumes of the visible page report it.
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    // called when the visibility to the user changes,use in ViewPager
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The first time the page becomes visible it dispatches the lazy load instead of
            // onVisible.
            if (firstVisible) {
                firstVisible = false;
                dispatchLazyLoad();
            } else {
                onVisible();
            }
        } else {
            // The first hide goes to onFirstInvisible; every later hide goes to onInvisible.
            if (firstHidden) {
                firstHidden = false;
                onFirstInvisible();
            } else {
                onInvisible();
            }
        }
    }
}
