package com.lansanix.pie.zzz;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the app's dialogs. A subclass that gives getLayoutId() has its layout inflated into
 * rootView and initView(context) run while it is constructed; the others set their content
 * themselves.
 */
public class BaseDialog extends Dialog {

    protected View rootView;

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            rootView = LayoutInflater.from(context).inflate(layoutId, null);
            setContentView(rootView);
            initView(context);
        }
    }

    public BaseDialog(Context context, boolean cancelable, int theme) {
        this(context, theme);
        setCancelable(cancelable);
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initView(Context context) {
    }
}
