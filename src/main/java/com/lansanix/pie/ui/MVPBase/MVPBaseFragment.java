/*
 * Fragment counterpart of the MVP base activity, bound to the fragment's view lifecycle rather
 * than its own. onActivityCreated builds the view before the presenter and attaches them when both
 * exist. onDestroyView detaches the view, drops the presenter and empties the id cache. A later
 * onActivityCreated then builds a fresh presenter.
 */
package com.lansanix.pie.ui.MVPBase;

import android.os.Bundle;
import android.view.View;

import com.lansanix.pie.zzz.BaseFragment;

import java.util.HashMap;

public abstract class MVPBaseFragment<V extends MVPIBaseView, P extends MVPBasePresenter<V>> extends BaseFragment {

    private V view;
    private P presenter;
    private HashMap<Integer, View> _$_findViewCache;

    @Override
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View cachedView = _$_findViewCache.get(id);
        if (cachedView == null) {
            View rootView = getView();
            // With no root view (before onCreateView or after the view is destroyed), null is
            // returned and nothing is cached, so a later call retries.
            if (rootView == null) {
                return null;
            }
            cachedView = rootView.findViewById(id);
            _$_findViewCache.put(id, cachedView);
        }
        return cachedView;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public final P getPresenter() {
        return presenter;
    }
    public abstract V createView();
    public abstract P createPresenter();

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (view == null) {
            view = createView();
        }
        if (presenter == null) {
            presenter = createPresenter();
        }

        if (view != null && presenter != null) {
            presenter.attachView(view);
        }
    }


    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            P presenter = this.presenter;
            if (presenter != null) {
                presenter.detachView();
            }
            this.presenter = null;
        }
        // Without this, views cached from the destroyed hierarchy would be returned after the
        // fragment builds a new root view.
        _$_clearFindViewByIdCache();
    }
}
