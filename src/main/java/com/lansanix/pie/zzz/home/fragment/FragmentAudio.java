/*
 * Hosts the home audio section: a ViewPager of four child fragments (recommend, live, record, FM)
 * bound to a MagicIndicator title strip whose titles are kept in the same order. initView builds
 * the pager, then the indicator, and then picks the starting page from pendingTab or, when no tab
 * is pending, from a saved preference. Later tab changes arrive through selectTab or through a
 * HomeTabEvent on the EventBus, which is registered in initView and unregistered in onDestroy. A
 * static LocationListener keeps the first usable location fix in the shared lastLocation field.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.lansanix.im.manager.EventBusUtils;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.util.PageStatsUtil;
import com.lansanix.pie.util.PreferenceUtils;
import com.lansanix.pie.zzz.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class FragmentAudio extends BaseFragment implements View.OnClickListener {
    /**
     * Filled by initIndicator. Index i must name the page that getItem(i) builds.
     */
    List<String> titles  = new ArrayList<>();


    private MagicIndicator indicator;

    private ViewPager viewPager;

    /**
     * -1 means no tab has been requested. selectTab stores any value here, including values it
     * cannot apply yet because the view does not exist.
     */
    int pendingTab = -1;

    /**
     * Static, so it is shared by every instance and outlives fragment recreation within the
     * process.
     */
    static Location lastLocation;

    public FragmentAudio() {
    }

    private static LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {

            if (location != null) {
                LogUtils2.logDebug("PIELog Provider onLocationChanged == > latitude :" + location.getLatitude() + " ;longitude : " + location.getLongitude());
                // Only the first fix is kept; once set, later locations are logged but never
                // replace it. A fix whose latitude or longitude is exactly 0.0 is skipped.
                if (lastLocation == null && location.getLatitude() != 0.0D && location.getLongitude() != 0.0D) {
                    lastLocation = location;
                }
            }

        }

        @Override
        public void onProviderDisabled(String provider) {
            LogUtils2.logDebug("PIELog Provider now is disabled..");
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogUtils2.logDebug("PIELog Provider now is enabled..");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LogUtils2.logDebug("PIELog Provider onStatusChanged");
        }

    };

    /**
     * Must run after viewPager is assigned, because title clicks and ViewPagerHelper.bind use it.
     * Each call appends four more titles to the list.
     */
    private void initIndicator() {
        titles.add(getActivity().getString(R.string.home_title_view_recommend));
        titles.add(getActivity().getString(R.string.home_audio_live));
        titles.add(getActivity().getString(R.string.home_audio_record));
        titles.add(getActivity().getString(R.string.home_audio_fm));
        indicator = (MagicIndicator) findView(R.id.magic_indicator);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext(), true, -DensityUtil.dpToPx(0F));
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, so it is 4 after one initIndicator call.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10));
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3));
                indicator.setYOffset(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 10));
                indicator.setRoundRadius(DensityUtil.dpToPx(3));
                indicator.setColors(Color.parseColor("#FF1973"));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(final Context context, final int index) {
                ScaleTransitionPagerTitleView colorTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context, 12);
                // Scaling is turned off, so titles only switch between the normal and selected
                // colours.
                colorTransitionPagerTitleView.scaleEnabled = false;
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(18);
                colorTransitionPagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#9CA0A4"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#181C20"));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title tap moves the pager, and the binding below moves the indicator
                        // in return.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Keeps the indicator's line and title colours in step with pager scrolling and page
        // selection.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_audio;
    }

    @Override
    public void initView() {
        super.initView();
        EventBusUtils.register(this);
        viewPager = (ViewPager) findView(R.id.view_pager);
        // With four pages, a limit of 4 keeps every created page attached, so switching tabs does
        // not destroy and rebuild their views.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new FragmentAudioHot();
                } else if (position == 1) {
                    return new FragmentAudioLive();
                } else if (position == 2) {
                    return new FragmentAudioRecord();
                } else if (position == 3) {
                    return new FragmentAudioFM();
                }
                return null;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records each selected page index, including selections made from code below.
                PageStatsUtil.recordPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initIndicator();
        // A pending request wins over the saved preference. Because of the inner check, a
        // pendingTab of 4 or more selects nothing and the pager stays on page 0. For example,
        // selectTab(2) before the view exists opens on page 2.
        if (pendingTab > 0) {
            if (pendingTab > 0 && pendingTab <= 3) {
                viewPager.setCurrentItem(pendingTab);
            }
        } else {
            // Saved default tab. Any value outside 1 to 3, including the default 0, opens page 0.
            int tab = PreferenceUtils.getInt(PiE.Companion.getPieContext(), "global_resource_tab_config", 0);
            if (tab > 0 && tab <= 3){
                viewPager.setCurrentItem(tab);
            }else {
                viewPager.setCurrentItem(0);
            }
        }


    }

    /**
     * pendingTab is recorded even when it cannot be applied, so initView uses it later. Tab 0 is
     * never applied immediately: if page 2 is showing, selectTab(0) leaves it there.
     */
    public void selectTab(int tab) {
        pendingTab = tab;
        if (viewPager != null) {
            if (tab > 0 && tab <= 3) {
                viewPager.setCurrentItem(tab);
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initView.
        EventBusUtils.unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaces the root's layout params with CollapsingToolbarLayout ones that fill the
        // parent. The top margin equals the status bar height, so content starts below the status
        // bar.
        CollapsingToolbarLayout.LayoutParams layoutParams = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, com.solvetec.topmessage.util.StatusBarHelper.getStatusBarHeight(PiE.Companion.getPieContext()), 0, 0);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Delivered on the main thread. The event value goes to setCurrentItem without a range check;
     * ViewPager clamps it to 0..3, so a value of 7 selects page 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setIndicator(HomeTabEvent homeTabEvent) {
        if (homeTabEvent == null) {
            return;
        }
        viewPager.setCurrentItem(homeTabEvent.getValue());
    }


}
