/*
 * Shows one tag's voice rooms as a paged list, fetched in pages of 50 and drawn by
 * RoomListAdapter. The tag id and a stats tag name arrive in the arguments set by newInstance.
 * initView reads them, finds the views, then runs setupAdapter before setListeners, which needs
 * the adapter. Loads start from onLazyLoad, onVisible, pull-to-refresh, load-more and a delayed
 * reload after a VoiceRoomFinishEvent, and each one goes through loadRoomList: tag "-1" uses the
 * followed-rooms request and any other tag uses the tagged request. Both requests feed
 * handleRecommendResponse, which shares the offset field and roomList with the loaders so it can
 * page forward and drop repeated rooms.
 */
package com.lansanix.pie.zzz.home.fragment.roomlist;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent;
import com.lansanix.pie.requests.RecordRoomPlayRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.EmptyViewUtils;
import com.lansanix.pie.util.LoadEndFooter;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PageStatsUtil;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.zzz.BaseLazyFragment;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.home.voice.request.BroadcastingVoiceRequest;
import com.lansanix.pie.home.voice.request.FollowVoiceRequest;
import com.lansanix.sdk.config.ISharedPrefUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRoomFM extends BaseLazyFragment {
    private static final String TAG3 = FragmentRoomFM.class.getSimpleName();

    private String tagId;
    private RecyclerView recyclerView;
    /**
     * Set by onVisible and cleared by onInvisible; finishActivity only schedules a reload while it
     * is set.
     */
    private boolean isResumed;

    private RefreshView refreshView;
    private RoomListAdapter adapter;
    /**
     * Start index of the next page to request. refresh and pull-to-refresh reset it to 0, and each
     * reply advances it by the raw page size, duplicates included, so after two full pages it is
     * 100.
     */
    private int offset = 0;
    /**
     * Sent with every request. It is also the last-page threshold: a reply shorter than this ends
     * load-more.
     */
    private int pageSize = 50;
    /**
     * Makes the first reply after creation, or after a pull-to-refresh, scroll the list to the
     * top; it is cleared once that has happened.
     */
    private boolean isFirstLoad = true;
    private String pointTagName = "";

    /**
     * 去掉 判断 是否重复
     */
    List<VoiceRecommendBean> roomList = new ArrayList<>();

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * These argument keys must match the ones initView reads back.
     */
    public static FragmentRoomFM newInstance(String tagId, String pointTagName) {
        final Bundle args = new Bundle();
        args.putString("ROOM_TAG_ID", tagId);
        args.putString("point_tag_name", pointTagName);
        FragmentRoomFM fragment = new FragmentRoomFM();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The offset, refresh, tagId and pageSize parameters are the values the request was sent with,
     * not the current fields, so each reply is judged by the page that produced it. The method
     * filters the page against roomList, advances the offset field, replaces or extends the
     * adapter data, and then sets the load-more state.
     */
    private void handleRecommendResponse(BaseResponse<RecommendVoice> response, int offset, boolean refresh, String tagId, int pageSize) {
        // A first-page reply starts duplicate tracking over, so rooms from an older list can show
        // up again.
        if (offset == 0 && roomList != null) {
            roomList.clear();
        }

        if (refreshView != null) {
            refreshView.stopRefreshing();
        }
        PreferenceUtils.putLong(getActivity(), "CREATE_TIME_A", response.timestamp);
        List<VoiceRecommendBean> list = response.dataInfo.list;
        List<RoomListItem> newItems = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (VoiceRecommendBean bean : list) {
                // Rooms already in roomList, compared with List.contains, are skipped, so overlap
                // between pages is not shown twice; roomList and the adapter grow together.
                if (!roomList.contains(bean)) {
                    newItems.add(new RoomListItem(RoomListItem.TYP_FM, bean));
                    roomList.add(bean);
                }
            }
            // Example: the field is 50 and the reply has 50 beans, 3 of them already shown, so 47
            // items are appended and the field becomes 100.
            this.offset += list.size();
        } else {
            // A null or empty page means there is nothing more to load; the check below also ends
            // load-more in this case.
            adapter.loadMoreEnd(true);
        }
        // 刷新时替换数据, 加载更多时追加
        if (offset == 0 || refresh) {
            // Offset 0, or any refresh, replaces all adapter data with this page. A load-more
            // from, say, offset 50 appends instead.
            adapter.setNewData(newItems);
        } else {
            adapter.addData((Collection) newItems);
        }

        // Counts returned items, not added ones. In the example above 50 is a full page, so
        // loading more stays on.
        if (list == null || list.size() < pageSize) {
            // Example: 12 beans on a page of 50 ends load-more.
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }
        if (isFirstLoad) {
            // Runs after the adapter data is set, so the scroll targets the new first item.
            scrollToTop();
            isFirstLoad = false;
        }

    }

    /**
     * Sends one request for the given tag and page. Its callbacks capture these parameters, so if
     * the offset field moves while the request is in flight, the reply is still handled with the
     * offset it was sent with.
     */
    private void loadRoomList(String tagId, final boolean refresh, int offset, int pageSize) {
        if (ISharedPrefUtils.getPref(getContext()) != null) {
            ISharedPrefUtils.getPref(getContext()).getStringValue("latitude");
            ISharedPrefUtils.getPref(getContext()).getStringValue("longitude");
        }
        // Cleared when the request goes out as well as when the reply arrives, so duplicate
        // tracking for a reload starts empty even if the request fails.
        if (offset == 0 && roomList != null) {
            roomList.clear();
        }
        // "-1" 为关注房间列表
        if (tagId.equals("-1")) {

            // Tag "-1" loads the followed-rooms list; this request carries no tag.
            new FollowVoiceRequest(offset, pageSize, new BaseHttpCallback() {
                public void onResponse(BaseResponse<RecommendVoice> response) {
                    if (isActivityAlive()) {
                        return;
                    }
                    // The same timestamp is saved again inside handleRecommendResponse.
                    PreferenceUtils.putLong(getActivity(), "CREATE_TIME_A", response.timestamp);
                    handleRecommendResponse(response, offset, refresh, tagId, pageSize);
                }

                @Override
                public void onException(HttpResponse httpResponse) {
                    if (isActivityAlive()) {
                        return;
                    }
                    // A failure only stops the refresh indicator. The offset and the list stay as
                    // they were, so the next load-more asks for the same page again.
                    if (refreshView != null) {
                        refreshView.stopRefreshing();
                    }
                    Log.e("PiELog  --zz--", "onFailed: 关注房间列表" + httpResponse.getCode());
                }

                @Override
                public void onFailed(int code) {
                    if (isActivityAlive()) {
                        return;
                    }
                    if (refreshView != null) {
                        refreshView.stopRefreshing();
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    // The result arrives here as Object; it is cast and passed to onResponse,
                    // which does the work.
                    onResponse((BaseResponse) o);
                }
            });
        } else {
            // Every other tag, including the empty one, loads that tag's list.
            new BroadcastingVoiceRequest(tagId, offset, pageSize, new BaseHttpCallback() {
                public void onResponse(BaseResponse<RecommendVoice> response) {
                    if (isActivityAlive()) {
                        return;
                    }
                    handleRecommendResponse(response, offset, refresh, tagId, pageSize);
                }

                @Override
                public void onException(HttpResponse httpResponse) {
                    if (isActivityAlive()) {
                        return;
                    }
                    if (refreshView != null) {
                        refreshView.stopRefreshing();
                    }
                    // Only the empty tag records a failure stat event; other tags are only logged.
                    if (tagId.equals("")) {
                        PiePointLogger.log(this.getClass().getSimpleName(), "DataSta_HomeVoice_HotList_Failed");
                    }
                    Log.e(TAG3, "PiELog  VoiceRecommendRequest onException: 热播房间列表:" + httpResponse.getCode());
                }

                @Override
                public void onFailed(int code) {
                    if (isActivityAlive()) {
                        return;
                    }
                    if (refreshView != null) {
                        refreshView.stopRefreshing();
                    }
                    if (tagId.equals("")) {
                        PiePointLogger.log(this.getClass().getSimpleName(), "DataSta_HomeVoice_HotList_Failed");
                    }
                    Log.e(TAG3, "PiELog  VoiceRecommendRequest onFailed: 热播房间列表:" + code);

                }

                @Override
                public void onSuccess(Object o) {
                    onResponse((BaseResponse) o);
                }
            });
        }
    }


    /**
     * Uses adapter, refreshView and recyclerView, so it must run after the views are found and
     * setupAdapter has run.
     */
    private void setListeners() {
        refreshView.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                // Resetting offset and isFirstLoad makes the reply replace the list and scroll
                // back to the top.
                offset = 0;
                isFirstLoad = true;
                loadRoomList(tagId, true, offset, pageSize);
            }
        });
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests from the offset field, which counts every bean received since the last
                // reset, so the next page follows on from the last one.
                loadRoomList(tagId, false, offset, FragmentRoomFM.this.pageSize);
            }
        }, recyclerView);

        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // -1 is RecyclerView.NO_POSITION, which is given when the tapped view is no longer
                // bound to an item.
                if (position == -1) {
                    return;
                }
                RoomListItem item = (RoomListItem) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                VoiceRecommendBean bean = item.getRecommend();
                if (bean == null) {
                    return;
                }
                Log.e("PiELog --zz--", "onItemClick: " + bean.getAudioId());
                // Opens the room from the current top activity. A failure with any code other than
                // 27000003 reloads the list; success and exceptions do nothing here.
                AudioRoomActivity.AudioRoomLauncher.enterRoom(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), bean.getAudioId(), new BaseHttpCallback() {
                    public void onResponse(BaseResponse<Object> response) {
                    }

                    @Override
                    public void onException(HttpResponse httpResponse) {
                    }

                    @Override
                    public void onFailed(int code) {
                        if (code != 27000003)
                            refresh();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onResponse((BaseResponse) o);
                    }

                });
                // The play record and the click stat are made right after enterRoom is called,
                // without waiting for its callback.
                new RecordRoomPlayRequest(bean.getAudioId(), "0", null);
                PageStatsUtil.logRoomClick(bean.getAudioId(), pointTagName);
            }
        });

        adapter.setLoadMoreView(new LoadEndFooter());

    }

    /**
     * Builds the adapter only once. Repeat calls keep the existing adapter and its width, but set
     * the span lookup, load-more, attachment and empty view again.
     */
    private void setupAdapter() {
        if (adapter == null) {
            ArrayList<RoomListItem> roomListItemList = new ArrayList<>();
            adapter = new RoomListAdapter(roomListItemList);
            // Half the screen width after 40dp of margins. On a 1080px screen at 3x density, 40dp
            // is 120px, so each item is 480px wide.
            int width = (ScreenUtils.getScreenWidth(getContext()) - DensityUtil.dpToPx(40f)) / 2;
            adapter.setItemWidth(width);
        }
        adapter.setSpanSizeLookup(new com.chad.library.adapter.base.BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // The item at the adapter's group index takes two spans; every other item takes
                // one.
                return (adapter.findGroupItemIndex() == position) ? 2 : 1;
            }
        });


        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
        if (getContext() != null) {
            // Tag "-1" gets empty-view type 2 and any other tag gets type 4. Without a context no
            // empty view is set, and the adapter is only redrawn.
            if (tagId.equals("-1")) {
                adapter.setEmptyView(new EmptyViewUtils(getContext(), 2));
            } else {
                adapter.setEmptyView(new EmptyViewUtils(getContext(), 4));
            }
        } else {
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    public void initView() {
        super.initView();
        // Registered here and unregistered in onDestroy, so finishActivity receives events for the
        // fragment's whole life.
        EventBusUtils.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // tagId must be read before setupAdapter, which compares it, and before any load.
            tagId = bundle.getString("ROOM_TAG_ID");
            pointTagName = bundle.getString("point_tag_name");
        }

        refreshView = (RefreshView) findView(R.id.refresh_view);
        recyclerView = (RecyclerView) findView(R.id.scroll_view_room_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        setupAdapter();
        setListeners();

    }

    /**
     * Runs on the main thread when a room finishes. If this page is showing, the list reloads from
     * the start after 2000 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(VoiceRoomFinishEvent event) {
        if (isResumed) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 2000L);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Passes refresh as true, so the reply replaces the adapter data.
        loadRoomList(tagId, true, offset, pageSize);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        LogUtils2.logInfo("\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8" + tagId);
        // Reloads from offset 0 each time the page becomes visible.
        refresh();
        isResumed = true;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        isResumed = false;
        LogUtils2.logInfo("\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c81" + tagId);
    }

    /**
     * Unlike pull-to-refresh, this leaves isFirstLoad as it is, so the reply scrolls to the top
     * only if the flag is still set.
     */
    public void refresh() {
        offset = 0;
        loadRoomList(tagId, true, offset, pageSize);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Clears the disposables, drops roomList, and leaves the event bus that initView joined.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.clear();
        }
        roomList.clear();
        roomList = null;
        EventBusUtils.unregister(this);
    }


}
