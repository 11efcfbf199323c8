/*
 * Screen that lists the rooms followed by the user whose id arrives in the intent. Creating it
 * wires the toolbar, list, adapter and pull-to-refresh, then loads the first page; scrolling to
 * the end fetches further pages from the shared index offset, which each successful response
 * advances by the number of items it returned. Refresh replaces the list data, load-more appends
 * to it, and an empty result or a failure with nothing loaded shows the empty view in the
 * empty-state container.
 */
package com.lansanix.pie.legacy.userCenter.followed;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.BaseLoadMore;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.PieRecylerView;
import com.lansanix.pie.util.SwipeRefreshHelper;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.EmptyViewHelper;

import java.util.HashMap;

public final class UserFollowedRoomActivity extends BaseActivity {

    public static final Companion Companion = new Companion();

    /**
     * Intent key holding the user id whose followed rooms are listed.
     */
    private static String EXTRA_USER_ID = "extra_uid";

    private SwipeRefreshLayout swipeRefreshLayout;
    private PieRecylerView<VoiceRecommendBean> recyclerView;
    private String requestUid;

    /**
     * Offset of the next page, equal to the number of items received since the last refresh.
     */
    private int index;

    /**
     * Created on first lookup; each id is searched with findViewById once and then served from the
     * map.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followed_room);
        initView();
        refreshData();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final PieRecylerView<VoiceRecommendBean> getRecyclerView() {
        return recyclerView;
    }

    public final SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public final void initView() {
        Toolbar toolBar = findViewById(R.id.toolbar_common);
        toolBar.setTitle(getString(R.string.followed_chat_room_title));
        toolBar.setNavigationOnClickListener(v -> finish());
        // The same id feeds every page request and the adapter's ownership check for long-press
        // removal.
        requestUid = getIntent().getStringExtra(EXTRA_USER_ID);
        recyclerView = findViewById(R.id.list_visitor);
        swipeRefreshLayout = findViewById(R.id.swipe);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        if (recyclerView != null) {
            // After a removal, an item count below one means the last room is gone, so the empty
            // view appears without another request.
            recyclerView.setAdapter(new FollowedRoomAdapter(this, () -> {
                Integer itemCount = recyclerView.getAdapter().getItemCount();
                if (itemCount < 1) {
                    new EmptyViewHelper().addEmptyView(R.string.user_center_followed_empty, (FrameLayout) findCachedView(R.id.fl_empty_parent));
                }
            }, requestUid));
        }
        // Must run before the refresh listener is attached.
        SwipeRefreshHelper.setup(swipeRefreshLayout);

        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this::refreshData);
        }

        if (recyclerView != null) {
            recyclerView.setOnLoadMoreListener(this::loadMoreData);
        }
    }

    private void refreshData() {
        // Reset before the request so a pull-to-refresh starts again from the first page.
        index = 0;
        new FollowedRoomRequest(requestUid, index, new BaseHttpCallback<BaseResponse<BaseLoadMore<VoiceRecommendBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseLoadMore<VoiceRecommendBean>> response) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // A missing or zero-length list counts as empty; the existing rows are not cleared
                // in that case.
                if (response != null && response.dataInfo != null && response.dataInfo.list != null
                        && response.dataInfo.list.size() >= 1) {
                    // For example, a first page of 20 rooms sets index to 20 for the next load.
                    index += response.dataInfo.list.size();
                    PieRecylerView<VoiceRecommendBean> view = getRecyclerView();
                    if (view != null) {
                        // Replaces the adapter data instead of appending to it.
                        view.setData(response != null && response.dataInfo != null ? response.dataInfo.list : null);
                    }
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                showEmptyView();
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                showEmptyView();
            }
        });
    }

    /**
     * A new helper is created on each call and places the empty message in the cached container
     * view.
     */
    public final void showEmptyView() {
        new EmptyViewHelper().addEmptyView(R.string.user_center_followed_empty, (FrameLayout) findCachedView(R.id.fl_empty_parent));
    }

    private void loadMoreData() {
        new FollowedRoomRequest(requestUid, index, new BaseHttpCallback<BaseResponse<BaseLoadMore<VoiceRecommendBean>>>() {
            @Override
            public void onSuccess(BaseResponse<BaseLoadMore<VoiceRecommendBean>> response) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Unlike refresh, a zero-length page is accepted here and simply adds nothing,
                // leaving index unchanged.
                if (response != null && response.dataInfo != null && response.dataInfo.list != null) {
                    // For example, 20 loaded plus a page of 13 moves index to 33.
                    index += response.dataInfo.list.size();
                    PieRecylerView<VoiceRecommendBean> view = getRecyclerView();
                    if (view != null) {
                        view.appendData(response != null && response.dataInfo != null ? response.dataInfo.list : null);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Index 0 means no room has been loaded, so a failure then shows the empty view;
                // with rows already shown they stay in place.
                if (index == 0) {
                    showEmptyView();
                }
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (index == 0) {
                    showEmptyView();
                }
            }
        });
    }

    /**
     * Holds no members; it exists only as the static instance above.
     */
    public static final class Companion {

        private Companion() {
        }
    }
}
