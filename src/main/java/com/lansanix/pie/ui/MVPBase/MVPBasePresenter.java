/*
 * Holds the presenter's current view; getView returns null before attachView and after detachView,
 * so callers must check it.
 */
package com.lansanix.pie.ui.MVPBase;

public abstract class MVPBasePresenter<V extends MVPIBaseView> {
    private V view;

    public final V getView() {
        return view;
    }

    public final void attachView(V view) {
        this.view = view;
    }

    public final void detachView() {
        this.view = null;
    }
}
