/*
 * Shows a "hot" list whose RecyclerView adapter holds four sections in fixed slots: banners at 0,
 * rooms at 1, albums at 2 and radio at 3. initAdapterData first fills the adapter with placeholder
 * beans. refreshAll then fires four independent requests, each replacing its own slot on success.
 * Each request sets its own loaded flag in every callback, and onLoadFinished stops the
 * pull-to-refresh spinner once all four flags are set. A section whose response is empty or fails
 * keeps whatever the slot held before.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.libnetworkcomponent.BaseResponse;
import com.zenlenix.network.model.HttpResponse;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.FragmentAudioHotBannerBean;
import com.lansanix.pie.jsonbean.FragmentHotBean;
import com.lansanix.pie.jsonbean.RecommendVoice;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.requests.FragmentAudioHotBannerRequest;
import com.lansanix.pie.requests.FragmentAudioHotRequest;
import com.lansanix.pie.service.BaseHttpCallback;
import com.lansanix.pie.ui.widget.RefreshView;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.home.voice.request.RecommendVoiceRequest;

import java.util.ArrayList;
import java.util.List;

public class FragmentAudioHot extends BaseFragment {

    private RefreshView refreshView;
    private HotFragmentAdapter adapter;

    private RecyclerView recyclerView;

    // Banner
    private boolean bannerLoaded = false;
    // 房间
    private boolean roomLoaded = false;
    // 专辑
    private boolean albumLoaded = false;
    // FM
    private boolean radioLoaded = false;

    /**
     * The slot list handed to the adapter, in banner, room, album, radio order.
     */
    private List<FragmentHotBean> hotBeans;
    private List<FragmentAudioHotBannerBean> bannerBeans;
    private List<VoiceRecommendBean> roomBeans;
    private List<VoiceRecommendBean> recordBeans;
    private List<VoiceRecommendBean> radioBeans;
    /**
     * Builds the placeholder sections only on the first call: one banner, 10 rooms, 16 records and
     * 10 radio items. Any later call only re-submits the same hotBeans list.
     */
    private void initAdapterData() {
        if(adapter == null) {
            hotBeans = new ArrayList<>();
            FragmentHotBean bean = new FragmentHotBean(1);
            FragmentHotBean beanRoom = new FragmentHotBean(2);
            FragmentHotBean beanAlbum = new FragmentHotBean(3);
            FragmentHotBean beanFm = new FragmentHotBean(4);
            bannerBeans = new ArrayList<>();
            roomBeans = new ArrayList<>();
            recordBeans = new ArrayList<>();
            radioBeans = new ArrayList<>();
            // The loop runs once, so there is a single placeholder banner with URL "0".
            for (int i = 0; i < 1; i++) {
                // 创建一个新的Bean对象
                FragmentAudioHotBannerBean b = new FragmentAudioHotBannerBean();
                b.setBannerUrl(i + "");
                b.setBannerType("0");
                bannerBeans.add(b);
            }
            for (int i = 0; i < 10; i++) {
                VoiceRecommendBean v = new VoiceRecommendBean();
                v.setAudioName("ROOM");
                v.setOnline(110);
                roomBeans .add(v);
            }

            for (int i = 0; i < 16; i++) {
                VoiceRecommendBean v = new VoiceRecommendBean();
                v.setAudioName("RECORD");
                v.setOnline(110);
                v.setAudioId(i + "");
                recordBeans.add(v);
            }

            for (int i = 0; i < 10; i++) {
                VoiceRecommendBean v = new VoiceRecommendBean();
                v.setAudioName("RADIO");
                v.setOnline(110);
                v.setAudioId(i + "");
                radioBeans.add(v);
            }

            bean.setBe(bannerBeans);
            beanRoom.setBeans(roomBeans);
            beanAlbum.setBeans(recordBeans);
            beanFm.setBeans(radioBeans);
            hotBeans.add(bean);
            hotBeans.add(beanRoom);
            hotBeans.add(beanAlbum);
            hotBeans.add(beanFm);

            // The adapter is created once and attached here, so recyclerView must already be set
            // up before this call.
            adapter = new HotFragmentAdapter(hotBeans);
            // 将适配器设置到RecyclerView中
            recyclerView.setAdapter(adapter);
      }
        adapter.setNewData(hotBeans);
    }

    private void bindRefresh() {
        refreshView.setRefreshListener(new RefreshView.RefreshCallback() {
            @Override
            public void onRefreshRequest() {
                refreshAll();
            }
        });
    }

    /**
     * The four requests run in parallel; their completion order is not fixed, and onLoadFinished
     * waits for all of them.
     */
    private void refreshAll() {
        resetLoadState();
        loadBanners();
        loadRoomList();
        loadAlbumList();
        loadRadioList();
    }

    private void resetLoadState() {
        bannerLoaded = false;
        radioLoaded = false;
        roomLoaded = false;
        albumLoaded = false;
    }

    /**
     * The spinner stops only after the fourth flag is set. A request that never calls back leaves
     * it spinning until onPause.
     */
    private void onLoadFinished() {
        if (bannerLoaded && roomLoaded && albumLoaded && radioLoaded) {
            refreshView.stopRefreshing();
            resetLoadState();

        }
    }

    /**
     * Requests type "5" and, when the result is non-empty, replaces slot 3 (radio).
     */
    private void loadRadioList() {
        new FragmentAudioHotRequest("5", new BaseHttpCallback<BaseResponse<List<VoiceRecommendBean>>>() {


            @Override
            public void onSuccess(BaseResponse<List<VoiceRecommendBean>> response) {

                // The flag is set and completion checked before the lifecycle checks, so the
                // spinner bookkeeping still finishes when the result itself is discarded.
                radioLoaded = true;
                onLoadFinished();
                if (isDetached()) return;

                if (isActivityAlive()) return;
                FragmentHotBean hotBean = new FragmentHotBean(4);

                // An empty or null result leaves the current slot 3 content, placeholders
                // included, in place.
                if (response.dataInfo != null && response.dataInfo.size()  > 0) {
                    hotBean.setBeans(response.dataInfo);
                    Log.i("PiELog  --zz--", "onSuccess: FragmentAudioHotRequest  FM数量：" + response.dataInfo.size());
                    adapter.setData(3, hotBean);
                }
            }
            @Override
            public void onFailed(int i) {
                radioLoaded = true;
                onLoadFinished();
                Log.i("PiELog  --zz--", "onFailed: FragmentAudioHotRequest FM" + i );
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                radioLoaded = true;
                onLoadFinished();
                Log.i("PiELog  --zz--", "onException: FragmentAudioHotRequest FM" + httpResponse.getCode() );
            }
        });
    }

    /**
     * Requests type "6" and, when the result is non-empty, replaces slot 2 (albums); an empty
     * result leaves the slot as is.
     */
    private void loadAlbumList() {
        new FragmentAudioHotRequest("6", new BaseHttpCallback<BaseResponse<List<VoiceRecommendBean>>>() {


            @Override
            public void onSuccess(BaseResponse<List<VoiceRecommendBean>> response) {
                albumLoaded = true;
                onLoadFinished();

                if (isDetached()) return;

                if (isActivityAlive()) return;
                FragmentHotBean hotBean = new FragmentHotBean(3);

                if (response.dataInfo != null && response.dataInfo.size()  > 0) {
                    hotBean.setBeans(response.dataInfo);
                    Log.i("PiELog  --zz--", "onSuccess: FragmentAudioHotRequest  专辑数量：" + response.dataInfo.size());
                    adapter.setData(2, hotBean);
                }
            }

            @Override
            public void onFailed(int i) {
                albumLoaded = true;
                onLoadFinished();
                Log.i("PiELog  --zz--", "onFailed: FragmentAudioHotRequest 专辑" + i );
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                albumLoaded = true;
                onLoadFinished();
                Log.i("PiELog  --zz--", "onException: FragmentAudioHotRequest 专辑" + httpResponse.getCode() );
            }
        });
    }

    /**
     * Replaces slot 1 (rooms). A non-empty list becomes item type 2, an empty list item type 5,
     * and a null list leaves the slot untouched.
     */
    private void loadRoomList() {
        new RecommendVoiceRequest(0,19, new BaseHttpCallback<BaseResponse<RecommendVoice>>() {
            @Override
            public void onSuccess(BaseResponse<RecommendVoice> response) {
                roomLoaded = true;
                onLoadFinished();
                if (isDetached()) return;

                if (isActivityAlive()) return;
                    FragmentHotBean hotBean = new FragmentHotBean(2);
                    if(response.dataInfo != null && response.dataInfo.list != null) {
                        Log.i("PiELog  --zz--", "onSuccess: FragmentAudioHotRequest  房间数量：" + response.dataInfo.list.size());
                        // Item type 5 marks an empty section, the same marker used for an empty
                        // banner result.
                        if (response.dataInfo.list.size() > 0  ) {
                            hotBean.setItemType(2);
                            hotBean.setBeans(response.dataInfo.list);
                        } else {
                            hotBean.setItemType(5);
                        }
                        adapter.setData(1, hotBean);
                    }
            }

            @Override
            public void onFailed(int i) {
                roomLoaded = true;
                onLoadFinished();
                Log.i("PiELog  --zz--", "onFailed: VoiceRecommendRequest 房间" + i );
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                roomLoaded = true;
                onLoadFinished();
                Log.i("PiELog  --zz--", "onException: VoiceRecommendRequest 房间" + httpResponse.getCode() );
            }
        });
    }

    /**
     * Replaces slot 0 (banners) with item type 1 for a non-empty list or type 5 for an empty one.
     * A null response or null data keeps the existing banners.
     */
    private void loadBanners() {
        new FragmentAudioHotBannerRequest(new BaseHttpCallback<BaseResponse<List<FragmentAudioHotBannerBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<FragmentAudioHotBannerBean>> response) {
                bannerLoaded = true;
                onLoadFinished();
                if (isDetached()) return;

                if (isActivityAlive()) return;
                FragmentHotBean hotBean = new FragmentHotBean(1);
                if(response != null && response.dataInfo != null) {
                Log.i("PiELog --zz--", "onSuccess: banner数量" + response.dataInfo.size());
                List<FragmentAudioHotBannerBean> bannerBeans = response.dataInfo;
                    if (response.dataInfo.size() > 0) {
                        hotBean.setItemType(1);
                        hotBean.setBe(bannerBeans);
                    } else {
                        hotBean.setItemType(5);
                    }
                    adapter.setData(0, hotBean);
                }
            }

            @Override
            public void onFailed(int i) {

                bannerLoaded = true;
                onLoadFinished();
                Log.i("PiELog --zz--", "onFailed: " + i);
            }

            @Override
            public void onException(HttpResponse httpResponse) {
                bannerLoaded = true;
                onLoadFinished();
                Log.i("PiELog --zz--", "onException: " + httpResponse.getCode());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fragment_audio_hot;
    }
    /**
     * The layout manager has to be set before initAdapterData attaches the adapter, and the
     * refresh listener is bound before the first load starts.
     */
    @Override
    public void initView() {
        super.initView();

        refreshView = (RefreshView) findView(R.id.rv_audio_hot_refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_audio_hot_view);

        // 创建一个新的LinearLayoutManager对象
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // 将布局管理器设置到RecyclerView中
        recyclerView.setLayoutManager(layoutManager);

        initAdapterData();
        bindRefresh();
        refreshAll();

    }
    /**
     * Adds nothing to the base class's view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View base = super.onCreateView(inflater,container,savedInstanceState);

        return base;
    }


    /**
     * Stops the adapter's auto-scrolling when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adapter != null) adapter.stopAutoScroll();
    }

    /**
     * Hides the refresh spinner when leaving the screen. The flags stay as they are, so pending
     * callbacks still count toward the current refresh.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshView.stopRefreshing();
    }
}
