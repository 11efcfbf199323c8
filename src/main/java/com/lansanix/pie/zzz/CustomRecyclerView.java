/*
 * RecyclerView that switches between itself and an optional empty view based on the adapter's item
 * count, and reports the empty state to an optional listener. One observer is registered on the
 * current adapter when an adapter is set or the view is attached. It is removed when the view
 * detaches or the adapter is replaced. Every data change event funnels into the observer's
 * onChanged, which recomputes emptiness from getItemCount.
 */
package com.lansanix.pie.zzz;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Unregister from the previous adapter first, so the observer never listens to two
        // adapters at once.
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterObserver);
            observedAdapter = null;
        }
        super.setAdapter(adapter);
        // The adapter is used without a null check here, so it must not be null.
        adapter.registerAdapterDataObserver(adapterObserver);
        observedAdapter = adapter;
        // Runs once right away so visibility matches the new adapter before any change event
        // arrives.
        adapterObserver.onChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach, which dropped the observer; the null check on
        // observedAdapter prevents registering twice.
        if (observedAdapter == null && getAdapter() != null) {
            getAdapter().registerAdapterDataObserver(adapterObserver);
            observedAdapter = getAdapter();
            adapterObserver.onChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(adapterObserver);
            observedAdapter = null;
        }
    }

    /**
     * Tracks which adapter currently holds adapterObserver, so it can be unregistered later.
     */
    private RecyclerView.Adapter observedAdapter;

    private View emptyView;

    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // When the count reaches zero, for example after the last item is removed, the empty
            // view is shown and this list is set to GONE. The listener is notified even when no
            // empty view is set.
            if (getAdapter().getItemCount() <= 0) {
                if(emptyStateListener != null){
                    emptyStateListener.onEmptyStateChanged(true);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(VISIBLE);
                    CustomRecyclerView.this.setVisibility(GONE);
                }
            } else {
                if(emptyStateListener != null){
                    emptyStateListener.onEmptyStateChanged(false);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(GONE);
                    CustomRecyclerView.this.setVisibility(VISIBLE);
                }
            }
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
        	onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        	onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
        	onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
        
		@Override
		public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
			onChanged();
			
		}
    };

    public void setEmptyView(View emptyView){
        this.emptyView = emptyView;
        // The empty view is appended to the root view; a view that already has a parent cannot be
        // added again, so call this once per empty view.
        ViewGroup parent = (ViewGroup) getRootView();
        //add emptyview to root view
        parent.addView(emptyView);
        // onChanged reads getAdapter(), so it only runs when an adapter exists.
        if (getAdapter() != null) {
            adapterObserver.onChanged();
        }
    }
    
    EmptyStateListener emptyStateListener = null;
    
    public void setCustomRecyclerViewCallback(EmptyStateListener listener){
    	emptyStateListener = listener;
    }
    
    public interface EmptyStateListener{
    	public void onEmptyStateChanged(boolean isEmpty);
    }

}
