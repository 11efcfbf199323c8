/*
 * A RecyclerView adapter base that holds a list of T and, while hasMore is true, adds one footer
 * row after the items. Subclasses create and bind the item rows. The adapter sends view type 0 to
 * those subclass methods and type -1 to a single footer view that is inflated on first use.
 * setData replaces the list and addData appends a page. Each compares a size against pageSize to
 * set hasMore and then refreshes everything. Because the footer view is shared, setHasMore can
 * show or hide it directly once it exists.
 */
package com.lansanix.pie.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansanix.pie.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected List<T> items = new ArrayList<>();
    protected View footerView;
    /**
     * -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT, used for the footer's height.
     */
    protected final int wrapHeight = -2;

    protected Context context;

    protected int pageSize = 20;

    protected boolean hasMore = false;

    public BaseLoadMoreAdapter(Context context) {
        this.context = context;
    }

    protected abstract RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent);

    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        // The footer is inflated only once, so every footer holder wraps this same view instance.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false);
            // A width of -1 is MATCH_PARENT, so the footer spans the list.
            footerView.setLayoutParams(new ViewGroup.LayoutParams(-1, wrapHeight));
        }
        return new FooterViewHolder(footerView);
    }

    protected abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void setData(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        // With pageSize 20, a list of 19 items sets hasMore false and no footer row is counted,
        // while 20 or more turns it on. The false branch writes the field directly and leaves the
        // footer view's visibility as it was.
        if (this.items.size() < pageSize) {
            this.hasMore = false;
        } else {
            setHasMore(true);
        }
        this.notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        if (footerView == null) return;
        footerView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    public boolean isHasMore() {
        return this.hasMore;
    }

    public List<T> getItems() {
        return items;
    }

    public void addData(List<T> items) {
        this.items.addAll(items);

        // This compares the size of the incoming page, not the whole list. Appending 5 items to 40
        // gives hasMore false because 5 < 20.
        if (items.size() < pageSize) {
            this.hasMore = false;
        } else {
            setHasMore(true);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // When hasMore is true the count is the items plus one footer row, so 20 items give 21.
        return this.hasMore ? (this.items != null ? this.items.size() + 1 : 0) : (this.items != null ? this.items.size() : 0);
    }

    // -1 is the load-more footer, 0 a regular item
    @Override
    public int getItemViewType(int position) {
        // The footer takes position items.size(), one past the last item. With 20 items, position
        // 20 is type -1.
        return (hasMore && this.items.size() == position) ? -1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                bindItemViewHolder(holder, position);
                break;
            }
            // The footer needs no binding. Its visibility is handled by setHasMore.
            case -1:
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                return this.createItemViewHolder(context, parent);
            }

            case -1: {
                return createFooterViewHolder(parent, viewType);
            }

            default:
                break;
        }
        return null;
    }

}
