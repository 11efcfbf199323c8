/*
 * Shows the voice rooms for one tag in a two-column grid, paged from the server, with
 * pull-to-refresh and load-more. initView builds the adapter, then the listeners, then loadData;
 * onLazyLoad, onVisible, refreshList and pull-to-refresh all go through loadRecommendList, which
 * picks the nearby or recommend request and hands the reply to onRecommendLoaded. That method
 * drops rooms already in recommendList, advances offset and decides whether more pages may be
 * loaded. When tagId is null or empty, a banner header with a rotating ranking panel and one
 * full-width hot-groups item are added, and both are driven by a single RxJava interval kept in
 * disposables. setupAdapter must run before bindListeners and the banner and group callbacks,
 * because they all use adapter.
 */
package com.lansanix.pie.zzz.home.fragment.roomlist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.BaseVersionBean;
import com.lansanix.pie.jsonbean.HotGroupBean;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.jsonbean.eventbean.VoiceRoomFinishEvent;
import com.lansanix.pie.jsonbean.storage.HomeRankingBean;
import com.lansanix.pie.requests.PieBaseRequest;
import com.lansanix.pie.requests.ResourceRequest;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.requests.parser.BannerParser;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.HomeRankingView;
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
import com.lansanix.pie.zzz.group.data.GroupRequest;
import com.lansanix.pie.home.adapter.BannerAdapter;
import com.lansanix.pie.home.voice.request.NearbyVoiceRequest;
import com.lansanix.pie.home.voice.request.RecommendVoiceRequest;
import com.lansanix.pie.zzz.ranking.RankingActivity;
import com.lansanix.sdk.config.ISharedPrefUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间list
 */
public class FragmentRoom extends BaseLazyFragment {
    private static final String TAG2 = FragmentRoom.class.getSimpleName();
    private RecyclerView roomListView;

    /**
     * Server offset of the next page; it is advanced by the raw page length in onRecommendLoaded
     * and reset to 0 by every refresh.
     */
    private int offset = 0;
    private int pageSize = 50;
    /**
     * Default tag, kept only when the fragment has no arguments, because initView overwrites it
     * with the bundle value even when that key is absent.
     */
    private String tagId = "-5";
    private String tagName;
    private RoomListAdapter adapter;
    /**
     * Starts true so the first loaded page scrolls the list to the top; pull-to-refresh sets it
     * again, and onRecommendLoaded clears it after scrolling.
     */
    private boolean pendingScrollToTop = true;

    /**
     * Set by onVisible and onInvisible; only finishActivity reads it, so rooms closed while this
     * tab is hidden do not trigger a reload.
     */
    private boolean isVisibleToUser;
    private View bannerView;
    ViewPager bannerPager;
    private RefreshView refreshView;
    private BannerAdapter bannerAdapter;

    /**
     * Builds the fragment with its tag id and name in the arguments under the keys initView reads
     * back.
     */
    public static FragmentRoom newInstance(String tagId, String tagName) {
        Bundle bundle = new Bundle();
        bundle.putString("ROOM_TAG_ID", tagId);
        bundle.putString("ROOM_TAG_Name", tagName);
        FragmentRoom fragment = new FragmentRoom();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room;
    }

    /**
     * Registers for EventBus events (unregistered in onDestroy), reads the tag, and builds the
     * two-span grid. The adapter must exist before bindListeners attaches load-more and click
     * listeners to it; loadData then starts banner, group and ranking loads for an empty tag only.
     */
    @Override
    public void initView() {
        super.initView();
        EventBusUtils.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagId = bundle.getString("ROOM_TAG_ID");
            tagName = bundle.getString("ROOM_TAG_Name", "");
        }
        refreshView = (RefreshView) findView(R.id.refresh_view);
        roomListView = (RecyclerView) findView(R.id.scroll_view_room_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        roomListView.setLayoutManager(layoutManager);
        // setupAdapter reads tagId to choose the empty view, so the arguments must already be read
        // by this point.
        setupAdapter();
        bindListeners();

        loadData();
    }

    /**
     * Runs on the main thread when a voice room finishes; if this tab is visible, the list reloads
     * from offset 0 after a 2 second delay on the RecyclerView's handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(VoiceRoomFinishEvent event) {
        if (isVisibleToUser) {
            roomListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            }, 2000);
        }
    }

    /**
     * 房间列表数据加载
     */

    private void onRecommendLoaded(BaseResponse<RecommendVoice> response, int offset, boolean isRefresh, String tagId, int pageSize) {


        // A reply for offset 0 starts a fresh list, so the duplicate filter below must forget
        // rooms seen on earlier pages.
        if (offset == 0) {
            if (recommendList != null)
                recommendList.clear();
        }
        if (refreshView != null) {
            refreshView.stopRefreshing();
        }
        // Saves the server timestamp of this reply under CREATE_TIME_A in preferences.
        PreferenceUtils.putLong(getActivity(), "CREATE_TIME_A", response.timestamp);
        List<VoiceRecommendBean> items = response.dataInfo.list;
        List<RoomListItem> roomList = new ArrayList<>();


        // Only rooms not yet in recommendList become grid items, so a room that moves between
        // pages while the user scrolls is shown once.
        if (items != null && items.size() > 0) {
            for (VoiceRecommendBean item : items) {
                if (!recommendList.contains(item)) {
                    RoomListItem listItem = new RoomListItem(RoomListItem.TYP_YHD_PUSH, item);
                    roomList.add(listItem);
                    recommendList.add(item);
                }
            }
            // The field advances by the full page, duplicates included, to stay aligned with
            // server paging; a 50-item page with 3 repeats adds 47 cells but moves offset from 0
            // to 50.
            this.offset += items.size();
        } else {
            adapter.loadMoreEnd(true);
        }

        // A first page or a refresh replaces all data, which would also drop the hot-groups item,
        // so it is found first and re-added after setNewData.
        if (offset == 0 || isRefresh) {
            RoomListItem groupItem = adapter.findGroupItem();
            adapter.setNewData(roomList);
            if (groupItem != null) {
                adapter.addRecommendation(groupItem);
            }
        } else {
            adapter.addData((Collection<RoomListItem>) roomList);
        }

        // This compares the raw page from the server to the page size, so a full page that
        // contained duplicates still allows loading more.
        if (items == null || items.size() < pageSize) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreComplete();
        }

        // Runs once after the first load or after a pull-to-refresh, after the new data is in the
        // adapter.
        if (pendingScrollToTop) {
            scrollListToTop();
            pendingScrollToTop = false;
        }
    }

    /**
     * 轮播中展示的排行数据
     */
    Map<Integer, HomeRankingBean.Bean> rankingMap = new HashMap<>();

    /**
     * Loads one ranking term from the rank_new_list URL and stores its three boards in rankingMap
     * under fixed keys, which set the rotation order. Only "day" and any other value are told
     * apart; a day result starts the "term" load, so the two requests run one after the other.
     */
    private void loadRanking(final String termType) {
        LogUtils2.logInfo("加载首页排行榜信息");
        String url = HostUrlCache.getUrl("rank_new_list");
        PieBaseRequest request = new PieBaseRequest();
        request.get(url, "termType", termType, new BaseHttpCallback<BaseResponse<HomeRankingBean>>() {
            @Override
            public void onSuccess(BaseResponse<HomeRankingBean> response) {
                if (isActivityAlive()) return;
                final HomeRankingBean rankingBean = response.dataInfo;
                if (rankingBean != null) {
                    // Day boards take keys 0 to 2 in the order popular, favourite, gifter; the
                    // else branch stores the week boards at 3 to 5 in the same order.
                    if ("day".equals(termType)) {
                        // Chained here, so the week boards are requested only after a day reply
                        // with data.
                        loadRanking("term");
                        HomeRankingBean.Bean host = rankingBean.getHost();
                        host.setTitle(getString(R.string.live_ranking_day_favourite));
                        HomeRankingBean.Bean recv_sugar = rankingBean.getRecv_sugar();
                        recv_sugar.setTitle(getString(R.string.live_ranking_day_popular));
                        HomeRankingBean.Bean rich = rankingBean.getRich();
                        rich.setTitle(getString(R.string.live_ranking_day_gifter));
                        rankingMap.put(0, recv_sugar);
                        rankingMap.put(1, host);
                        rankingMap.put(2, rich);
                    } else {
                        HomeRankingBean.Bean host = rankingBean.getHost();
                        host.setTitle(getString(R.string.live_ranking_week_favourite));
                        HomeRankingBean.Bean recv_sugar = rankingBean.getRecv_sugar();
                        recv_sugar.setTitle(getString(R.string.live_ranking_week_popular));
                        HomeRankingBean.Bean rich = rankingBean.getRich();
                        rich.setTitle(getString(R.string.live_ranking_week_gifter));
                        rankingMap.put(4, host);
                        rankingMap.put(3, recv_sugar);
                        rankingMap.put(5, rich);
                    }
                }
            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * 轮播栏
     */
    private ViewSwitcher mViewSwitcher;

    /**
     * Inflates the banner header: a ViewSwitcher that shows ranking boards and opens
     * RankingActivity on click, plus a banner ViewPager tied to a line indicator. The indicator's
     * page count is taken from size when the header is created; later banner loads reuse the
     * header.
     */
    private View createBannerHeader(int size) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_hot_banner, null);
        mViewSwitcher = view.findViewById(R.id.ts_ranking_view);
        mViewSwitcher.setVisibility(View.VISIBLE);
        // The factory gives the switcher its two ranking item views; startRankingRotation fills
        // the hidden one before each showNext.
        mViewSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                return LayoutInflater.from(getContext()).inflate(R.layout.view_ranking_item, null);
            }
        });
        mViewSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), RankingActivity.class);
                // rankingIndex is already past the board on screen, so one is subtracted and the
                // result held at 0 or above; after board 2 is shown rankingIndex is 3 and position
                // 2 is sent.
                intent.putExtra("position", rankingIndex - 1 < 0 ? 0 : rankingIndex - 1);
                startActivity(intent);
            }
        });

        bannerPager = view.findViewById(R.id.banner_view);
        MagicIndicator mIndicator = view.findViewById(R.id.vp_usercenter_indicator);
        bannerAdapter = new BannerAdapter();
        int count = size;


        bannerPager.setAdapter(bannerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Each title view is a bare ScaleTransitionPagerTitleView with no text, so the indicator
        // shows only the 12dp by 2dp white line under the current page.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FFFFFFFF"));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(DensityUtil.dpToPixelsFloat(12));
                indicator.setLineHeight(DensityUtil.dpToPixelsFloat(2));

                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context, 6);
                return titleView;
            }
        });

        mIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mIndicator, bannerPager);
        return view;
    }

    /**
     * Banners, hot groups and day rankings load only when tagId is null or empty; the "-5" check
     * cannot be false in that case. Pull-to-refresh calls this again.
     */
    private void loadData() {
        if (TextUtils.isEmpty(tagId) && !"-5".equals(tagId)) {
            loadBanners();
            loadHotGroups();
            loadRanking("day");
        }
    }

    /**
     * 下拉刷新加载
     */
    private void bindListeners() {
        // Pull-to-refresh resets offset, asks for a scroll to top and reloads page one as a
        // refresh, then reloads the header data through loadData.
        refreshView.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                offset = 0;
                pendingScrollToTop = true;
                loadRecommendList(tagId, true, offset, pageSize);
                loadData();
            }
        });

        // Load-more requests the next page from the current offset as an append, not a refresh.
        adapter.setOnLoadMoreListener(new com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadRecommendList(tagId, false, offset, pageSize);
            }
        }, roomListView);

        adapter.disableLoadMoreIfNotFullPage();


        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // A position of -1 or an item without a recommendation, such as a placeholder or
                // the hot-groups item, is ignored before any room is entered.
                if (position == -1) {
                    return;
                }
                RoomListItem item = (RoomListItem) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                final VoiceRecommendBean recommendBean = item.getRecommend();
                if (recommendBean == null) {
                    return;
                }

                PageStatsUtil.onRoomClick(recommendBean.getAudioId(), tagName);
                Log.e("PiELog --zz--", "onItemClick: " + recommendBean.getAudioId());
                // The room is opened from the activity on top of the stack as returned by
                // TopActivityManager, and the click is recorded with this tab's name first.
                AudioRoomActivity.AudioRoomLauncher.enterRoom(com.solvetec.topmessage.manager.TopActivityManager.getInstance().topActivity(), recommendBean.getAudioId(), new BaseHttpCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {

                    }

                    @Override
                    public void onException(HttpResponse httpResponse) {

                    }

                    @Override
                    public void onFailed(int code) {
                        // A failure to enter the room reloads the list, except for the code
                        // 27000003.
                        if (code != 27000003) {
                            refreshList();
                        }
                    }
                });
            }
        });

        // The footer shown at the end of loading comes from LoadEndFooter.
        adapter.setLoadMoreView(new LoadEndFooter());
    }

    /**
     * 适配器
     */

    private void setupAdapter() {
        // Built only once; eight placeholder cells fill the grid until the first page replaces
        // them through setNewData.
        if (adapter == null) {
            List<RoomListItem> items = new ArrayList<>();
            // Eight TYP_YHD_PUSH placeholder items fill the grid until the first page arrives.
            int itemCount = 8;
            for (int i = 0; i < itemCount; i++) {
                RoomListItem loadingItem = new RoomListItem(RoomListItem.TYP_YHD_PUSH);
                items.add(loadingItem);
            }
            adapter = new RoomListAdapter(items);
            int padding = DensityUtil.dpToPx(40.0F);
            // Each cell's width is half the screen after 40dp is taken off; on a 1080px screen
            // where 40dp is 120px, that is (1080 - 120) / 2 = 480px.
            int width = (ScreenUtils.getScreenWidth(getContext()) - padding) / 2;

            adapter.setItemWidth(width);
        }
        // The hot-groups item fills both columns of the two-span grid, and every other position
        // takes one column.
        adapter.setSpanSizeLookup(new com.chad.library.adapter.base.BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (adapter.findGroupItemIndex() == position) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        adapter.setEnableLoadMore(true);
        roomListView.setAdapter(adapter);

        if (getContext() != null) {
            // Tag "-1", the nearby list, gets empty-view style 2; every other tag gets style 4.
            if (tagId.equals("-1")) {
                adapter.setEmptyView(new EmptyViewUtils(getContext(), 2));
            } else {
                adapter.setEmptyView(new EmptyViewUtils(getContext(), 4));
            }
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 加载热门部落
     */
    private void loadHotGroups() {
        // On success, any earlier groups item is removed and one TYP_GROUP item holding the whole
        // list is added, so repeated refreshes keep a single groups row.
        new GroupRequest().getHotGroups(new BaseHttpCallback<BaseResponse<HotGroupBean>>() {
            @Override
            public void onSuccess(BaseResponse<HotGroupBean> response) {
                if (isActivityAlive()) return;
                HotGroupBean groups = response.dataInfo;
                if (groups != null && groups.list != null) {
                    if (adapter == null) {
                        return;
                    }
                    adapter.removeGroupItems();
                    adapter.addRecommendation(new RoomListItem(RoomListItem.TYP_GROUP, groups.list));

                    // The count includes the groups item just added, so fewer than five cells in
                    // total ends load-more.
                    int roomCount = adapter.getData().size();

                    if (roomCount < 5) {

                        adapter.loadMoreEnd(true);
                    }
                }
            }

            @Override
            public void onException(HttpResponse httpResponse) {
            }

            @Override
            public void onFailed(int code) {
            }
        });
    }

    /**
     * 加载banner
     */
    private void loadBanners() {


        // Loads the "banner" resource: a non-empty list adds the header on first load and rebinds
        // it each time, while an empty list removes the header and clears the fields the rotation
        // timer checks.
        ResourceRequest.loadCommonResourceData(new BannerParser(), new SimpleCallBack<BaseResourceBean>() {
            @Override
            public void onSuccess(BaseResourceBean presetResourceBean) {
                if (isActivityAlive()) return;
                BaseVersionBean banners = presetResourceBean.banners;
                if (banners != null) {
                    List list = (List) banners.data;
                    if (list != null && !list.isEmpty()) {
                        if (bannerView == null) {
                            bannerView = createBannerHeader(list.size());
                            adapter.addHeaderView(bannerView);
                        }
                        bannerAdapter.bindData(list);
                        // The rotation timer starts only when there is more than one banner; with
                        // a single banner the ranking panel does not rotate either.
                        if (list.size() > 1) {
                            startRankingRotation();

                        }
                    } else if (bannerView != null) {
                        // bannerPager is cleared along with bannerView so the timer's null check
                        // on bannerView stops it from touching a detached pager.
                        adapter.removeAllHeaderView();
                        bannerView = null;
                        bannerPager = null;
                    }
                }
            }


            @Override
            public void onFaile() {
            }
        }, new String[]{"banner"});
    }

    /**
     * 轮播展示
     */
    int rankingIndex = 0;

    /**
     * Each call replaces any earlier timer in disposables, so a banner reload keeps a single
     * rotation. The interval first fires after 5 seconds and then every 3 seconds, counting on an
     * io thread and handled on the main thread; each tick shows the next ranking board and moves
     * the banner one page.
     */
    private void startRankingRotation() {


        if (disposables != null) {

            disposables.clear();
            disposables.add(io.reactivex.Observable.interval(5, 3, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            try {
                                if (isActivityAlive()) return;
                                // Nothing rotates until a ranking reply has filled rankingMap; the
                                // views and the banner steps are wrapped in try blocks that
                                // discard exceptions.
                                if (rankingMap.size() > 0) {
                                    //进动布局切换
                                    View nextView = mViewSwitcher.getNextView();
                                    TextView tv_live_ranking_type = nextView.findViewById(R.id.tv_live_ranking_title);
                                    // The index wraps at the map size: with only the day boards it
                                    // cycles 0, 1, 2; with all six it goes up to 5 and back.
                                    if (rankingIndex >= rankingMap.size()) {
                                        rankingIndex = 0;
                                    }
                                    HomeRankingView room_ranking = nextView.findViewById(R.id.room_ranking);
                                    HomeRankingBean.Bean bean = rankingMap.get(rankingIndex);
                                    // A key missing from the map restarts the rotation at board 0;
                                    // the board is written into the hidden view before showNext
                                    // brings it in.
                                    if (bean == null) {
                                        rankingIndex = 0;
                                        bean = rankingMap.get(rankingIndex);
                                    }
                                    if (bean != null) {
                                        if (room_ranking != null) {
                                            room_ranking.setImageList(bean.getList());
                                        }
                                        if (tv_live_ranking_type != null) {
                                            tv_live_ranking_type.setText(bean.getTitle());
                                        }
                                    }
                                    rankingIndex++;
                                    mViewSwitcher.showNext();
                                }
                            } catch (Exception e) {
                            }
                            // The banner moves forward and wraps to page 0 after the last; with 3
                            // banners, page 2 goes to 0.
                            if (bannerAdapter == null || bannerView == null) return;
                            int i = bannerPager.getCurrentItem() + 1;
                            if (i >= bannerAdapter.getCount()) {
                                i = 0;
                            }
                            try {
                                bannerPager.setCurrentItem(i);
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    }));
        }
    }

    /**
     * Rooms already shown in this list session, used to skip duplicates across pages; cleared
     * whenever a load starts at offset 0 and set to null in onDestroy.
     */
    List<VoiceRecommendBean> recommendList = new ArrayList<>();

    /**
     * Location comes from shared preferences and stays empty when no preferences object exists.
     * The parameters shadow the fields, so callbacks use the offset this request was sent with,
     * not the field's current value.
     */
    private void loadRecommendList(final String tagId, final boolean isRefresh, final int offset, final int pageSize) {
        String lat = "";
        String lng = "";
        if (ISharedPrefUtils.getPref(getContext()) != null) {
            lat = ISharedPrefUtils.getPref(getContext()).getStringValue("latitude");
            lng = ISharedPrefUtils.getPref(getContext()).getStringValue("longitude");
        }
        if (offset == 0) {
            if (recommendList != null)
                recommendList.clear();
        }
        // Tag "-1" sends a NearbyVoiceRequest built from latitude and longitude; every other tag
        // sends a RecommendVoiceRequest with the tag, page and location.
        if (tagId.equals("-1")) {
            new NearbyVoiceRequest(lat, lng, offset, pageSize, new BaseHttpCallback<BaseResponse<RecommendVoice>>() {
                @Override
                public void onSuccess(BaseResponse<RecommendVoice> response) {
                    if (isActivityAlive()) return;
                    PreferenceUtils.putLong(getActivity(), "CREATE_TIME_A", response.timestamp);
                    onRecommendLoaded(response, offset, isRefresh, tagId, pageSize);
                }

                @Override
                public void onFailed(int code) {
                    if (isActivityAlive()) return;
                    if (refreshView != null) {
                        refreshView.stopRefreshing();
                    }
                }

                @Override
                public void onException(HttpResponse httpResponse) {
                    if (isActivityAlive()) return;
                    if (refreshView != null) {
                        refreshView.stopRefreshing();
                    }
                    Log.e("PiELog  --zz--", "onFailed: 关注房间列表" + httpResponse.getCode());
                }
            });
        } else {
            new RecommendVoiceRequest(tagId, offset, pageSize, lat, lng, new BaseHttpCallback<BaseResponse<RecommendVoice>>() {
                @Override
                public void onSuccess(BaseResponse<RecommendVoice> response) {
                    if (isActivityAlive()) return;
                    onRecommendLoaded(response, offset, isRefresh, tagId, pageSize);
                }

                @Override
                public void onException(HttpResponse httpResponse) {
                    if (isActivityAlive()) return;
                    if (refreshView != null) {
                        refreshView.stopRefreshing();
                    }
                    // Failure callbacks stop the refresh spinner; a failure point is logged only
                    // for the empty tag, and the error is written to the log.
                    if (tagId.equals("")) {
                        PiePointLogger.log(getClass().getSimpleName(), "DataSta_HomeVoice_HotList_Failed");
                    }
                    Log.e(TAG2, "PiELog  VoiceRecommendRequest onException: 热播房间列表:" + httpResponse.getCode());
                }

                @Override
                public void onFailed(int code) {
                    if (isActivityAlive()) return;
                    if (refreshView != null) {
                        refreshView.stopRefreshing();
                    }
                    if (tagId.equals("")) {
                        PiePointLogger.log(getClass().getSimpleName(), "DataSta_HomeVoice_HotList_Failed");
                    }
                    Log.e(TAG2, "PiELog  VoiceRecommendRequest onFailed: 热播房间列表:" + code);
                }
            });
        }
    }

    /**
     * The first lazy load asks for page one as a refresh, so the placeholders are replaced.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        loadRecommendList(tagId, true, offset, pageSize);
    }

    /**
     * The list reloads from offset 0 each time the tab becomes visible.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        LogUtils2.logInfo("\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8" + tagId);
        refreshList();
        isVisibleToUser = true;
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        isVisibleToUser = false;
        LogUtils2.logInfo("\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c8\u54c81" + tagId);
    }

    /**
     * Resets paging and reloads page one as a refresh; it does not reload banners, groups or
     * rankings.
     */
    public void refreshList() {
        offset = 0;
        loadRecommendList(tagId, true, offset, pageSize);
    }

    /**
     * Scrolls with animation only when the list view exists.
     */
    public void scrollListToTop() {
        if (roomListView != null) {
            roomListView.smoothScrollToPosition(0);
        }
    }

    /**
     * Stops the rotation timer, drops the duplicate list and unregisters from EventBus, undoing
     * what initView and startRankingRotation set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        if (disposables != null) {
            disposables.clear();
        }
        recommendList.clear();
        recommendList = null;
        EventBusUtils.unregister(this);
    }

    /**
     * Holds the single rotation timer; clear() disposes it but leaves the container usable, so
     * startRankingRotation can add a new one.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

}
