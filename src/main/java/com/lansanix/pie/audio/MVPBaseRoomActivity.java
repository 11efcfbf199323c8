/*
 * Base room activity that ties one presenter to one view for its lifetime and caches view lookups
 * by id. Subclasses supply the view and presenter through the two factory methods. onCreate
 * attaches them, and onDestroy detaches the presenter and drops it.
 */
package com.lansanix.pie.audio;

import android.os.Bundle;
import android.view.View;


import com.lansanix.pie.zzz.BaseRoomActivity;
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter;
import com.lansanix.pie.ui.MVPBase.MVPIBaseView;
import com.lansanix.pie.zzz.audio.model.RoomInfoModel;

import java.util.HashMap;

public abstract class MVPBaseRoomActivity<V extends MVPIBaseView, P extends MVPBasePresenter<V>> extends BaseRoomActivity {
    private V view;
    private P presenter;

    private RoomInfoModel model;

    public abstract V createView();

    public abstract P createPresenter();


    public final P getPresenter() {
        return this.presenter;
    }

    /**
     * The null checks create the presenter, view and model only once per instance. The view is
     * attached only when both factories return non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.presenter == null) {
            this.presenter = this.createPresenter();
        }

        if (this.view == null) {
            this.view = this.createView();
        }

        if (this.view != null && this.presenter != null && this.presenter != null) {
            this.presenter.attachView(this.view);
        }

        if (model == null) {
            model = new RoomInfoModel();
        }
    }

    private HashMap viewCache;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.presenter != null) {
            if (this.presenter != null) {
                this.presenter.detachView();
            }

            this.presenter = null;
        }

    }

    /**
     * Looks up a view by id once and then serves it from the map. If findViewById returns null,
     * null is stored, and the next call searches again.
     */
    @Override
    public View findCachedView(int id){
        if (viewCache == null){
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null){
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
