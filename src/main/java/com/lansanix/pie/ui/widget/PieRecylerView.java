/*
 * Wraps a RecyclerView around a BaseLoadMoreAdapter to give paged loading. Callers install the
 * adapter through setAdapter, register a LoadMoreListener, and push pages with setData and
 * appendData. When scrolling settles with the last adapter item visible, onScrollStateChanged
 * raises loadingMore, marks the adapter as having more, and fires onLoadMore once. appendData
 * clears loadingMore so the next idle scroll can request another page. stopLoadMore and
 * cancelLoadMore also clear it and mark the adapter as having no more.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.List;

public class PieRecylerView<T> extends RecyclerView {
    /**
     * Kept separately from the base adapter so the load-more calls can reach it. It is null until
     * setAdapter runs, and each public method does nothing while it is null.
     */
    private BaseLoadMoreAdapter<T> adapter;
    private LoadMoreListener loadMoreListener;
    /**
     * Stops onLoadMore from firing again while a page is still being fetched.
     */
    private boolean loadingMore = false;

    public PieRecylerView(Context context) {
        super(context);
    }

    public PieRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieRecylerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void stopLoadMore() {
        if (adapter != null) {
            loadingMore = false;
            adapter.setHasMore(false);
        }
    }

    //不载入更多
    public void cancelLoadMore() {
        if (adapter != null) {
            loadingMore = false;
            adapter.setHasMore(false);
        }
    }

    public void setData(List<T> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
    }

    public void appendData(List<T> data) {
        if (adapter != null) {
            loadingMore = false;
            adapter.addData(data);
        }
    }

    /**
     * 监听滚动事件
     */
    @Override
    public void onScrollStateChanged(int state) {
        // Only the settle to idle is checked, not every scroll step.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }

        if (loadMoreListener == null) {
            return;
        }

        if (loadingMore) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (!adapter.isHasMore()) {
            return;
        }

        LayoutManager layoutManager = getLayoutManager();
        int lastVisibleItemPosition = -1;
        // With any other layout manager the position stays -1 and cannot equal the last index, so
        // no load is requested.
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // getChildCount counts only the item views attached on screen; getItemCount below is the
        // adapter total. For example, with 20 items the load fires only when the last visible
        // position is 19.
        int itemCount = layoutManager.getChildCount();
        // Fewer than two rows on screen never trigger a load. loadingMore is raised before the
        // listener runs, so a reentrant idle event returns early.
        if (itemCount > 1 && lastVisibleItemPosition == layoutManager.getItemCount() - 1) {
            loadingMore = true;
            adapter.setHasMore(true);
            loadMoreListener.onLoadMore();

        }
    }

    /**
     * 拿到当前页面的所有数据
     */
    public List<T> getAllData() {
        // Returns null, not an empty list, when no adapter is set.
        if (adapter != null)
            return adapter.getItems();
        else
            return null;
    }


    /**
     * 重载该方法，适配 BaseLoadMoreAdapter
     */
    public void setAdapter(BaseLoadMoreAdapter<T> adapter) {
        // This overload takes only the load-more type. A plain Adapter passed to setAdapter goes
        // to the base method and leaves this field unset.
        super.setAdapter(adapter);
        this.adapter = adapter;
    }

    /**
     * 设置加载更多数据的接口
     */
    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }
}
