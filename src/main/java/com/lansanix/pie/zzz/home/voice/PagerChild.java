package com.lansanix.pie.zzz.home.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of a ViewPager that builds its own view: attach gives it the pager, createView inflates
 * getLayoutId() once (then initView and loadData) and puts the view into the pager.
 */
public abstract class PagerChild {
    private ViewGroup parent;
    private View view;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void loadData();

    public View getView() {
        return view;
    }

    public void attach(ViewGroup parent) {
        this.parent = parent;
    }

    public View createView(Context context) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            initView();
            loadData();
        }
        if (parent != null && view.getParent() == null) {
            parent.addView(view);
        }
        return view;
    }
}
