package com.lansanix.pie.util;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.lansanix.pie.R;

/** The load-more footer of the app's lists: a spinner, a "tap to retry" and a "no more" line. */
public class LoadEndFooter extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.utils_load_end_footer;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.utils_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.utils_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.utils_load_more_end;
    }
}
