/*
 * A ScrollView that passes each scroll-position change to one optional listener, after the base
 * class has handled the change. The listener is a public field that setCallbacks also sets. While
 * it is null, scrolling works as in a plain ScrollView.
 */
package com.lansanix.pie.zzz.home.fragmentTask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public OnScrollChangedListener callbacks;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener {
        /**
         * Receives the new and previous horizontal and vertical scroll origins, in the same order
         * as ScrollView reports them.
         */
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }


    /**
     * 设置滚动监听
     */
    public void setCallbacks(OnScrollChangedListener callbacks) {
        this.callbacks = callbacks;
    }
}
