/*
 * Base activity that ties a view object to a presenter for the activity's life. onCreate builds
 * the presenter, then the view, through the subclass factory methods, and attaches the view only
 * when both are non-null. onDestroy detaches the view and drops the presenter. Lookups by view id
 * are cached in a map that is created on first use.
 */
package com.lansanix.pie.ui.MVPBase;

import android.os.Bundle;
import android.view.View;

import com.lansanix.pie.zzz.BaseActivity;

import java.util.HashMap;

public abstract class MVPBaseActivity<V extends MVPIBaseView, P extends MVPBasePresenter<V>> extends BaseActivity {

  private V view;
  private P presenter;
  private HashMap<Integer, View> _$_findViewCache;

  @Override
  public View _$_findCachedViewById(int id) {
    if (_$_findViewCache == null) {
      _$_findViewCache = new HashMap<>();
    }
    View cachedView = _$_findViewCache.get(id);
    // A stored null (id not found) counts as a miss, so a missing id calls findViewById again on
    // every lookup.
    if (cachedView == null) {
      cachedView = findViewById(id);
      _$_findViewCache.put(id, cachedView);
    }
    return cachedView;
  }

  public final P getPresenter() {
    return presenter;
  }
  public abstract V createView();
  public abstract P createPresenter();

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (presenter == null) {
      presenter = createPresenter();
    }

    if (view == null) {
      view = createView();
    }

    if (view != null
        && presenter != null) {
      presenter.attachView(view);
    }
  }

  protected void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      P presenter = this.presenter;
      if (presenter != null) {
        presenter.detachView();
      }
      this.presenter = null;
    }
  }
}
