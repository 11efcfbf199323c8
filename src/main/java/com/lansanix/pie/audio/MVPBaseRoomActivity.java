package com.lansanix.pie.audio;

import android.os.Bundle;
import android.view.View;

import c.m;

import com.lansanix.pie.zzz.BaseRoomActivity;
import com.lansanix.pie.ui.MVPBase.MVPBasePresenter;
import com.lansanix.pie.ui.MVPBase.MVPIBaseView;
import com.lansanix.pie.zzz.audio.model.RoomInfoModel;

import java.util.HashMap;

@m(a = {1, 1, 13}, b = "\0.\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u0002*\u000e\b\u0001\u0010\u0003*\b\u0012\u0004\u0012\u0002H\u00010\u00042\u00020\u0005B\u0005\u00a2\u0006\u0002\u0010\u0006J\r\u0010\r\u001a\u00028\u0001H&\u00a2\u0006\u0002\u0010\u000eJ\r\u0010\u000f\u001a\u00028\0H&\u00a2\u0006\u0002\u0010\u0010J\n\u0010\u0011\u001a\u0004\u0018\u00010\bH\u0016J\r\u0010\u0012\u001a\u0004\u0018\u00018\u0001\u00a2\u0006\u0002\u0010\u000eJ\u0012\u0010\u0013\u001a\u00020\u00142\b\u0010\u0015\u001a\u0004\u0018\u00010\u0016H\u0014J\b\u0010\u0017\u001a\u00020\u0014H\u0014R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0012\u0010\t\u001a\u0004\u0018\u00018\u0001X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\nR\u0012\u0010\u000b\u001a\u0004\u0018\u00018\0X\u0082\u000e\u00a2\u0006\u0004\n\u0002\u0010\f\u00a8\u0006\u0018", c = {"Lcom/lansanix/pie/zzz/audio/MVPBaseRoomActivity;", "V", "Lcom/lansanix/pie/zzz/MVPBase/MVPIBaseView;", "P", "Lcom/lansanix/pie/zzz/MVPBase/MVPBasePresenter;", "Lcom/lansanix/pie/zzz/BaseRoomActivity;", "()V", "model", "Lcom/lansanix/pie/zzz/audio/model/RoomInfoModel;", "presenter", "Lcom/lansanix/pie/zzz/MVPBase/MVPBasePresenter;", "view", "Lcom/lansanix/pie/zzz/MVPBase/MVPIBaseView;", "createPresenter", "()Lcom/lansanix/pie/zzz/MVPBase/MVPBasePresenter;", "createView", "()Lcom/lansanix/pie/zzz/MVPBase/MVPIBaseView;", "getModel", "getPresenter", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "app_googleRelease"})
public abstract class MVPBaseRoomActivity<V extends MVPIBaseView, P extends MVPBasePresenter<V>> extends BaseRoomActivity {
    private V view;
    private P presenter;

    private RoomInfoModel model;

    public abstract V createView();

    public abstract P createPresenter();


    public final P getPresenter() {
        return this.presenter;
    }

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

    private HashMap viewCache11;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.presenter != null) {
            if (this.presenter != null) {
                this.presenter.detachView();
            }

            this.presenter = (P)null;
        }

    }

    @Override
    public View findCachedView(int i){
        if (viewCache11 == null){
            viewCache11 = new HashMap();
        }
        View view = (View) viewCache11.get(i);
        if (view == null){
            view = findViewById(i);
            viewCache11.put(i, view);
        }
        return view;
    }
}
