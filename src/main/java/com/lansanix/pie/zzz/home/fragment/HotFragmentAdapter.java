/*
 * Binds a multi-type home feed list in which each FragmentHotBean row is a banner pager (type 1),
 * one of three horizontal room lists (types 2 to 4) or a blank row (type 5). convert dispatches on
 * the view type to a bind method, and each bind builds a fresh inner adapter. The list binders
 * edit the row's bean list in place: they drop an earlier footer, cap the list, mark items type 1
 * and append a type-2 footer. A footer tap posts a HomeTabEvent, while other taps report stats and
 * open a room or channel. The banner binder stores its pager and adapter in fields that the RxJava
 * auto-scroll timer reads, and stopAutoScroll clears that timer.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.R;
import com.lansanix.pie.api.url.HostUrlCache;
import com.lansanix.pie.jsonbean.FragmentAudioHotBannerBean;
import com.lansanix.pie.jsonbean.FragmentHotBean;
import com.lansanix.pie.jsonbean.VoiceRecommendBean;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.ImageUtils;
import com.lansanix.pie.util.PageStatsUtil;
import com.lansanix.pie.audio.AudioRoomActivity;
import com.lansanix.pie.home.channel.ChannelContentActivity;
import com.lansanix.sdk.imageload.GlideApp;
import com.lansanix.sdk.imageload.GlideCircleWithBorder;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

public class HotFragmentAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<FragmentHotBean, BaseViewHolder> {

    /**
     * Holds the auto-scroll subscription. It is cleared rather than disposed, so startAutoScroll
     * can add a new timer after stopAutoScroll.
     */
    private io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Pager and adapter of the most recent banner bind; the timer reads both on the main thread,
     * so a rebind moves scrolling to the new pager.
     */
    private ViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;

    /**
     * Types 2, 3 and 4 share one row layout and differ only in which bind method fills it.
     */
    public HotFragmentAdapter(List<FragmentHotBean> data) {
        super(data);
        addItemType(1, R.layout.view_hot_banner);
        addItemType(2, R.layout.item_layout_hot_room);
        addItemType(3, R.layout.item_layout_hot_room);
        addItemType(4, R.layout.item_layout_hot_room);
        addItemType(5, R.layout.item_layout_hot_blank);
    }

    /**
     * Each bind makes a new BannerPagerAdapter, so its layout cache starts empty. The indicator's
     * count reads bannerBeans.size() each time it is asked. setData runs after both the pager and
     * the indicator are wired, so the notify it sends reaches both.
     */
    private void bindBanner(BaseViewHolder helper, List<FragmentAudioHotBannerBean> bannerBeans) {
        Log.i("PiELog  --zz--", "bindBanner: " + bannerBeans.size());
        bannerPager = helper.getView(R.id.banner_view);
        MagicIndicator magicIndicator =  helper.getView(R.id.vp_usercenter_indicator);
        bannerAdapter = new BannerPagerAdapter();
        bannerPager.setAdapter(bannerAdapter);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return bannerBeans.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FFFFFFFF"));
                indicator.setMode(2);
                indicator.setLineWidth(DensityUtil.dpToPixelsFloat(12.0F));
                indicator.setLineHeight(DensityUtil.dpToPixelsFloat(2.0F));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView title = new ScaleTransitionPagerTitleView(context,6.0);
                return title;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the pager's scroll and selection events to the indicator so the active line
        // follows the current page.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, bannerPager);
        bannerAdapter.setData(bannerBeans);
        // A timer runs only for two or more banners; with one or none there is nothing to scroll
        // to.
        if (bannerBeans.size() > 1) {
            startAutoScroll();
        }
    }

    /**
     * Edits the row's list in place, so later binds of the same row see the trimmed list. Example:
     * 12 beans are cut to 9, marked type 1, and the appended footer makes 10 entries in one
     * horizontal line.
     */
    private void bindRoomRadio(BaseViewHolder helper, List<VoiceRecommendBean> beans) {
        Log.i("PiELog  --zz--", "bindRoomRadio: " + beans.size());
        TextView title = helper.getView(R.id.tv_audio_hot_title);
        RecyclerView rcview = helper.getView(R.id.audio_hot_rcl_view);
        rcview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        title.setText(R.string.home_audio_fm);
        // Dropping the old footer first keeps a rebind of the same row from stacking footers or
        // counting the old footer toward the cap of 9.
        removeFooter(beans);
        if (beans.size() > 9) {
            beans.removeAll(beans.subList(9, beans.size()));
        }
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setItemType(1);
        }
        VoiceRecommendBean footBean = new VoiceRecommendBean();
        footBean.setItemType(2);
        beans.add(footBean);
        FmRoomAdapter adapter = new FmRoomAdapter(beans);
        rcview.setAdapter(adapter);
        adapter.setNewData(beans);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapterView, View view, int i) {
                VoiceRecommendBean item = adapter.getItem(i);
                // A footer tap posts HomeTabEvent(3); any other tap reports the radio click and
                // opens the audio room from this adapter's context.
                if (item.getItemType() == 2) {
                    EventBusUtils.post(new HomeTabEvent(3));
                } else {
                    PageStatsUtil.reportRadioRoomClick(item.getAudioId());
                    AudioRoomActivity.AudioRoomLauncher.start(HotFragmentAdapter.this.mContext, item.getAudioId());
                }

            }
        });
    }

    /**
     * Same steps as bindRoomRadio, but in a two-row horizontal grid with a cap of 15. Example: 20
     * beans become 15 plus a footer, which is 16 entries in 8 columns.
     */
    private void bindRoomRecord(BaseViewHolder helper, List<VoiceRecommendBean> beans) {
        Log.i("PiELog  --zz--", "bindRoomRecord: " + beans.size());
        TextView title = helper.getView(R.id.tv_audio_hot_title);
        RecyclerView rcview = helper.getView(R.id.audio_hot_rcl_view);
        rcview.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        title.setText(R.string.home_audio_record);
        removeFooter(beans);
        if (beans.size() > 15) {
            beans.removeAll(beans.subList(15, beans.size()));
        }
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setItemType(1);
        }
        VoiceRecommendBean footBean = new VoiceRecommendBean();
        footBean.setItemType(2);
        beans.add(footBean);
        PublicRoomAdapter adapter = new PublicRoomAdapter(beans);
        rcview.setAdapter(adapter);
        adapter.setNewData(beans);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapterView, View view, int i) {
                VoiceRecommendBean item = adapter.getItem(i);
                if (item.getItemType() == 2) {
                    // A footer tap posts HomeTabEvent(2); any other tap opens the channel with
                    // tabs, passing an empty string, and then reports the click.
                    EventBusUtils.post(new HomeTabEvent(2));
                } else {
                    ChannelContentActivity.startWithTabs(HotFragmentAdapter.this.mContext,item.getAudioId(),"");
                    PageStatsUtil.reportRecordClick(item.getAudioId());
                }
            }
        });
    }

    /**
     * No cap here, and the footer is added only when exactly 19 beans remain after removeFooter.
     * Example: 19 beans become 20 entries, 10 full columns of two; 18 or 25 beans get no footer.
     */
    private void bindRoom(BaseViewHolder helper, List<VoiceRecommendBean> beans) {
        Log.i("PiELog  --zz--", "bindRoom: " + beans.size());
        TextView title = helper.getView(R.id.tv_audio_hot_title);
        RecyclerView rcview = helper.getView(R.id.audio_hot_rcl_view);
        rcview.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.HORIZONTAL, false));
        title.setText(R.string.home_audio_live);
        removeFooter(beans);
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setItemType(1);
        }
        if (beans.size() == 19) {
            VoiceRecommendBean footBean = new VoiceRecommendBean();
            footBean.setItemType(2);
            beans.add(footBean);
        }
        LiveRoomAdapter adapter = new LiveRoomAdapter(beans);
        rcview.setAdapter(adapter);
        adapter.setNewData(beans);
        adapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapterView, View view, int i) {
                VoiceRecommendBean item = adapter.getItem(i);
                // A null item ends the tap with nothing posted or opened.
                if (item ==null) return;
                if (item.getItemType() == 2) {
                    // A footer tap posts HomeTabEvent(1); any other tap reports the live-room
                    // click and opens the room.
                    EventBusUtils.post(new HomeTabEvent(1));
                } else {
                    PageStatsUtil.reportLiveRoomClick(item.getAudioId());
                    AudioRoomActivity.AudioRoomLauncher.start(HotFragmentAdapter.this.mContext, item.getAudioId());
                }
            }
        });
    }

    /**
     * Drops a footer entry left at the end of the list by an earlier bind.
     */
    private void removeFooter(List<VoiceRecommendBean> beans) {
        // Only the last entry is checked and at most one entry is removed; an empty list is left
        // as it is.
        if (!beans.isEmpty() && beans.get(beans.size() - 1).getItemType() == 2) {
            beans.remove(beans.size() - 1);
        }
    }

    /**
     * Clearing first keeps a single timer running. The interval's first tick comes 5s after
     * subscribing. Ticks are made on the io scheduler but delivered on the main thread, so the
     * pager is only touched on the UI thread.
     */
    private void startAutoScroll() {
        if (disposable != null) {
            disposable.clear();
            // 每个3s自动滑动一次
            disposable.add(io.reactivex.Observable.interval(5, 3, TimeUnit.SECONDS)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<Long>() {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(Long o) {
                            // Advances one page and wraps at the end. Example: with 3 banners on
                            // page 2, the next index is 3, which is not below 3, so it becomes 0.
                            if (bannerAdapter != null) {
                                int currentItem = bannerPager.getCurrentItem();
                                currentItem++;
                                if (currentItem >= bannerAdapter.getCount()) {
                                    currentItem = 0;
                                }
                                // Any exception from setCurrentItem is swallowed, so that tick
                                // simply does nothing.
                                try {
                                    bannerPager.setCurrentItem(currentItem);
                                } catch (Exception e) {
                                }
                            }
                        }

                        // An error ends the interval with no retry and no log.
                        @Override
                        public void onError(Throwable throwable) {

                        }
                    }));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FragmentHotBean item) {
        // Banner rows take their list from getBe and room rows from getBeans; type 5 rows have
        // nothing to bind.
        switch (helper.getItemViewType()) {
            case 1:
                bindBanner(helper, item.getBe());
                break;
            case 2:
                bindRoom(helper, item.getBeans());
                break;
            case 3:
                bindRoomRecord(helper, item.getBeans());
                break;
            case 4:
                bindRoomRadio(helper, item.getBeans());
                break;
            case 5:
                break;
        }
    }

    /**
     * Clears without disposing, so a later startAutoScroll can still add a timer to the same
     * composite.
     */
    public void stopAutoScroll() {
        if (disposable != null) {
            disposable.clear();
        }
    }

    /**
     * Cells for the two-row live-room grid, one layout for rooms and one for the footer.
     */
    class LiveRoomAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<VoiceRecommendBean, BaseViewHolder> {

        public LiveRoomAdapter(List<VoiceRecommendBean> data) {
            super(data);
            addItemType(1, R.layout.item_audio_hot_room);
            addItemType(2, R.layout.item_audio_hot_room_foot);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoiceRecommendBean item) {
            switch (helper.getItemViewType()) {
                case 1:
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.ll).getLayoutParams();
                    // Positions 0 and 1 form the first column of the two-row grid and get the 16dp
                    // leading margin. Every margin is set on each bind because recycled views keep
                    // their old params; without the 0 here a reused first-column view would stay
                    // indented.
                    layoutParams.leftMargin = helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1 ? DensityUtil.dpToPx(16.0F) : 0;
                    layoutParams.rightMargin = DensityUtil.dpToPx(8.0F);
                    layoutParams.topMargin = DensityUtil.dpToPx(8.0F);
                    layoutParams.bottomMargin = DensityUtil.dpToPx(8.0F);
                    ImageView view = helper.getView(R.id.img_audio_room_pic);
                    ImageUtils.loadRoundedImage(view, HostUrlCache.getCachedHeadPicUrl(item.getAudioPic()), DensityUtil.dpToPx(8.0F), R.drawable.icon_pie_def_found);
                    // The online count is turned into text by concatenation so setText takes it as
                    // a string and not as a resource id.
                    helper.setText(R.id.tv_audio_room_name, item.getAudioDesc())
                            .setText(R.id.tv_audio_room_num, item.getOnline() + "");
                    break;
                case 2:
                    // The footer never gets the leading 16dp margin, even when it lands in the
                    // first column.
                    RecyclerView.LayoutParams ilayoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.ll).getLayoutParams();
                    ilayoutParams.leftMargin = DensityUtil.dpToPx(0.0F);
                    ilayoutParams.rightMargin = DensityUtil.dpToPx(8.0F);
                    ilayoutParams.topMargin = DensityUtil.dpToPx(8.0F);
                    ilayoutParams.bottomMargin = DensityUtil.dpToPx(8.0F);
                    break;
            }
        }
    }


    /**
     * Cells for the two-row record grid: the same margin rule as LiveRoomAdapter but with 12dp
     * vertical margins. It shows the play count and hides the picture background view; the footer
     * gets a 16dp trailing margin.
     */
    class PublicRoomAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<VoiceRecommendBean, BaseViewHolder> {

        public PublicRoomAdapter(List<VoiceRecommendBean> data) {
            super(data);
            addItemType(1, R.layout.item_audio_hot_public);
            addItemType(2, R.layout.item_audio_hot_public_foot);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoiceRecommendBean item) {
            switch (helper.getItemViewType()) {
                case 1:
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.ll).getLayoutParams();
                    layoutParams.leftMargin = helper.getAdapterPosition() == 0 || helper.getAdapterPosition() == 1 ? DensityUtil.dpToPx(16.0F) : 0;
                    layoutParams.rightMargin = DensityUtil.dpToPx(8.0F);
                    layoutParams.topMargin = DensityUtil.dpToPx(12.0F);
                    layoutParams.bottomMargin = DensityUtil.dpToPx(12.0F);
                    ImageView view = helper.getView(R.id.img_audio_room_pic);
                    ImageUtils.loadRoundedImage(view, HostUrlCache.getCachedHeadPicUrl(item.getAudioPic()), DensityUtil.dpToPx(8.0F), R.drawable.icon_pie_def_found);
                    helper.setText(R.id.tv_audio_hot_name, item.getAudioName())
                            .setText(R.id.img_audio_hot_num, item.getPlayCount() + "")
                            .setVisible(R.id.img_audio_room_pic_bg, false);
                    break;
                case 2:
                    RecyclerView.LayoutParams ilayoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.ll).getLayoutParams();
                    ilayoutParams.leftMargin = DensityUtil.dpToPx(0.0F);
                    ilayoutParams.rightMargin = DensityUtil.dpToPx(16.0F);
                    ilayoutParams.topMargin = DensityUtil.dpToPx(12.0F);
                    ilayoutParams.bottomMargin = DensityUtil.dpToPx(12.0F);
                    break;
            }
        }

    }

    /**
     * Cells for the single-row radio list, reusing the public-room layouts. Since there is one
     * row, only position 0 gets the leading margin.
     */
    class FmRoomAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<VoiceRecommendBean, BaseViewHolder> {

        public FmRoomAdapter(List<VoiceRecommendBean> data) {
            super(data);
            addItemType(1, R.layout.item_audio_hot_public);
            addItemType(2, R.layout.item_audio_hot_public_foot);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoiceRecommendBean item) {
            switch (helper.getItemViewType()) {
                case 1:
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.ll).getLayoutParams();
                    layoutParams.leftMargin = helper.getAdapterPosition() == 0 ? DensityUtil.dpToPx(16.0F) : 0;
                    layoutParams.rightMargin = DensityUtil.dpToPx(8.0F);
                    ImageView view = helper.getView(R.id.img_audio_room_pic_bg);
                    // The room picture is drawn as a circle into the background image view, with
                    // the default drawable shown if loading fails.
                    GlideApp.with(mContext).load(HostUrlCache.getCachedHeadPicUrl(item.getAudioPic()))
                            .error(mContext.getResources().getDrawable(R.drawable.icon_pie_def_found))
                            .transform(new GlideCircleWithBorder(mContext,DensityUtil.dpToPx(0.0F),Color.parseColor("#F7F7F7"))).into(view);
                    helper.setText(R.id.tv_audio_hot_name, item.getAudioName());
                    // In this adapter library, setGone with false sets the view to GONE, so the
                    // count, listen icon and overlay are hidden for radio cells.
                    helper.setGone(R.id.img_audio_hot_num, false)
                            .setGone(R.id.img_audio_hot_listen, false)
                            .setGone(R.id.img_audio_hot_bg, false);
                    break;
                case 2:
                    RecyclerView.LayoutParams ilayoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.ll).getLayoutParams();
                    ilayoutParams.leftMargin = DensityUtil.dpToPx(0.0F);
                    ilayoutParams.rightMargin = DensityUtil.dpToPx(16.0F);
                    ImageView view1 = helper.getView(R.id.img_audio_room_pic);
                    // The footer shows the "more" drawable cropped to a circle in the main picture
                    // view.
                    GlideApp.with(mContext).load(mContext.getResources().getDrawable(R.drawable.fragment_audio_hot_more))
                            .transform(new GlideCircleWithBorder(mContext,DensityUtil.dpToPx(0.0F),Color.parseColor("#66FFFFFF"))).into(view1);
                    break;
            }
        }

    }
}
