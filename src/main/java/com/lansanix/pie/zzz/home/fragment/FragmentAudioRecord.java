/*
 * Shows the recorded-room tab strip and pager, built from labels in a bundled asset rather than
 * from a network request. loadLabels reads audio_room_record_tag.json: the list under key "200"
 * supplies the tab names used for page arguments and statistics, and the list under the current
 * language code supplies the visible labels. setLabels turns that list into parallel title, color
 * and FragmentRoomRecord page lists; initView then builds the pager and binds a MagicIndicator to
 * it. A quick second press on a tab scrolls the current page to the top, and the classification
 * button opens a TagPopupWindow that jumps to the chosen page.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.jsonbean.AudioLabel;
import com.lansanix.pie.ui.widget.MyViewPager;
import com.lansanix.pie.ui.widget.TagPopupWindow;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.JsonUtils;
import com.lansanix.pie.util.PageStatsUtil;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.home.adapter.FragmentTitleAdapter;
import com.lansanix.pie.zzz.home.fragment.roomlist.FragmentRoomRecord;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FragmentAudioRecord extends BaseFragment implements View.OnClickListener {

    View classificationView;
    private MagicIndicator magicIndicator;
    private RelativeLayout indicatorLayout;
    private MyViewPager viewPager;
    private TitleAdapter titleAdapter;
    private FragmentTitleAdapter pagerAdapter;

    /**
     * titles, textColors, backgroundColors, tabNames and fragments share one index: 0 is follow, 1
     * is hot, and label i sits at i + 2.
     */
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    private SimplePagerTitleView firstTitleView = null;
    /**
     * Names passed to each page and sent to stats: "Follow", "Hot", then the names from the "200"
     * list in asset order.
     */
    private List<String> tabNames = new ArrayList<>();
    private boolean loaded = false;
    List<String> textColors = new ArrayList<>();
    List<String> backgroundColors = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_audio_fm;
    }

    @Override
    public void initView() {
        super.initView();
        magicIndicator = (MagicIndicator) findView(R.id.magic_indicator);
        indicatorLayout = (RelativeLayout) findView(R.id.rl_indicator);
        classificationView = findView(R.id.room_list_classification);
        classificationView.setOnClickListener(this);
        GradientDrawable myGrad = (GradientDrawable) classificationView.getBackground();
        if (myGrad != null) {
            myGrad.setColor(Color.parseColor("#FFF6F7F8"));
        }
        viewPager = (MyViewPager) findView(R.id.audio_fm_viewpager);
        // loadLabels must come first: it fills fragments before setupViewPager hands them to the
        // adapter, and titles before setupIndicator counts them.
        loadLabels();
        setupViewPager();
        setupIndicator(false);
    }

    private final int clickIntervalMs = 700;
    private long lastClickTime = 0;
    private View lastClickView = null;

    /**
     * Returns false only when the same view is pressed again less than 700 ms after the last timed
     * press; switching views returns true without updating lastClickTime. E.g. tab B at t=9000
     * then B at t=9300 gives 300 < 700, so false.
     */
    private Boolean shouldIgnoreClick(View clickView) {
        Boolean result = false;
        if (lastClickView == null) {
            lastClickView = clickView;
        }
        if (lastClickView != clickView) {
            lastClickView = clickView;
            return true;
        }

        Long nowMillis = System.currentTimeMillis();
        if (nowMillis - lastClickTime >= clickIntervalMs) {
            result = true;
        }
        lastClickTime = nowMillis;
        return result;
    }

    private void setLabels(List<AudioLabel.Label> labels) {
        if(isActivityAlive())return;
        // A null or empty list leaves titles, colors and pages unchanged.
        if (labels != null && !labels.isEmpty()) {
            titles.clear();
            titles = createTitles(labels);
            fragments.clear();
            // fragments is replaced by a new list; this happens in initView before setupViewPager
            // creates the adapter, so the adapter receives the filled list.
            fragments = createFragments(labels);
            if (classificationView != null) {
                // The classification button is shown only when there are more than five tabs.
                classificationView.setVisibility(titles.size() > 5 ? View.VISIBLE : View.GONE);
            }
        }
    }


    private void setupIndicator(boolean isMsg) {

        if (getActivity() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity(), true, DensityUtil.dpToPx(8));
        commonNavigator.setLeftPadding(DensityUtil.dpToPx(16));
        commonNavigator.setRightPadding(DensityUtil.dpToPx(16));
        commonNavigator.setWrapLines(isMsg, true, DensityUtil.dpToPx(16));
        titleAdapter = new TitleAdapter();
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // The indicator is set to the pager's current page, hot after setupViewPager, before
        // binding, so both start on the same tab.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
        RelativeLayout.LayoutParams layoutParams = null;
        if (isMsg) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            firstTitleView = (SimplePagerTitleView) commonNavigator.getPagerTitleView(0);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(24));
            layoutParams.rightMargin = DensityUtil.dpToPx(54);
        }
        magicIndicator.setLayoutParams(layoutParams);
    }


    /**
     * Supplies one title per entry in titles, colored from textColors and backgroundColors at the
     * same index; the selected tab shows white text on the label color.
     */
    private class TitleAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
            WrapPagerIndicator indicator = new WrapPagerIndicator(context);
            indicator.setFillColor(ContextCompat.getColor(context, R.color.transparent));
            return indicator;
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
            final ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context, 8);
            titleView.scaleEnabled = false;
            titleView.setText(titles.get(index));
            titleView.setTextSize(14);

            if (getActivity() != null) {
                titleView.setBackgroundResource(R.drawable.bg_home_room_tag);
                titleView.setNormalColor(Color.parseColor(textColors.get(index)));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setNormalBgColor(Color.parseColor(backgroundColors.get(index)));
                titleView.setSelectedBgColor(Color.parseColor(textColors.get(index)));
            }
            titleView.setNormalFontStyle(Typeface.NORMAL);
            titleView.setSelectedFontStyle(Typeface.NORMAL);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    if (index == 0)
                        titleView.setCompoundDrawables(null, null, null, null);
                }
            });
            // 双击事件：快速连续点击同一个标签时，交给当前页面处理
            titleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Returning false lets the click listener switch pages; a quick repeat
                        // press is consumed and the current page scrolls to the top. The cast
                        // holds because createFragments builds only FragmentRoomRecord pages.
                        if (shouldIgnoreClick(v)) {
                            return false;
                        }
                        if (fragments.size() > 0) {
                            // 当前fragment
                            Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
                            if (currentFragment != null) {
                                ((FragmentRoomRecord) currentFragment).scrollToTop();
                            }
                        }
                        return true;
                    }
                    return false;
                }
            });
            return titleView;
        }
    }

    /**
     * Page i + 2 takes tabNames.get(i + 2), so the "200" list needs at least as many entries as
     * the language list or get throws IndexOutOfBoundsException. A null list yields no pages at
     * all.
     */
    private List<BaseFragment> createFragments(List<AudioLabel.Label> labels) {
        List<BaseFragment> list = new ArrayList<>();
        if (labels != null) {
            list.add(FragmentRoomRecord.newInstance("-1", tabNames.get(0)));
            list.add(FragmentRoomRecord.newInstance("", tabNames.get(1)));
            for (int i = 0; i < labels.size(); i++) {
                list.add(FragmentRoomRecord.newInstance(labels.get(i).getId(), tabNames.get(i + 2)));
            }
        }
        return list;
    }

    /**
     * Colors are appended without clearing; they stay aligned with titles because initView fills
     * them only once. The two fixed background colors are the text colors with alpha 0x1A
     * prepended.
     */
    private List<String> createTitles(List<AudioLabel.Label> labels) {
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.channel_follow));
        list.add(getString(R.string.home_voice_title_hot));
        textColors.add("#33E5EB");
        backgroundColors.add("#1A33E5EB");
        textColors.add("#FF1973");
        backgroundColors.add("#1AFF1973");
        for (int i = 0; i < labels.size(); i++) {
            list.add(labels.get(i).getName());
            textColors.add(labels.get(i).getColor());
            backgroundColors.add(labels.get(i).getShadowColor());
        }
        if(isActivityAlive())return new ArrayList<>();
        return list;
    }

    //读取 JSON 格式的标签文件，然后解析获得相对应的标签数据列表
    private void loadLabels() {
        // A missing or unparsable file leaves data null and the pager empty. When the file is
        // present, both the "200" key and the language-code key must exist, since toString() is
        // called on whatever get returns.
        JSONObject data = JsonUtils.parseJsonObject(JsonUtils.readAssetFile(getContext(), "audio_room_record_tag.json"));
        if (data != null) {
            Object objNetworkAvaible = data.get(String.valueOf(200));
            List<AudioLabel.Label> networkAvaible = JsonUtils.parseJsonArray(objNetworkAvaible.toString(), AudioLabel.Label.class);
            tabNames.clear();
            tabNames.add("Follow");
            tabNames.add("Hot");
            for (int i = 0; i < networkAvaible.size(); i++) {
                tabNames.add(networkAvaible.get(i).getName());
            }
            Object labels = data.get(String.valueOf(PiE.Companion.getLangCode()));
            List<AudioLabel.Label> labelList = JsonUtils.parseJsonArray(labels.toString(), AudioLabel.Label.class);
            setLabels(labelList);
            // Both adapters are still null when initView calls this, so these notifications matter
            // only on a later call.
            if (titleAdapter != null) {
                titleAdapter.notifyDataSetChanged();
            }

            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * The adapter is kept once created, but setAdapter and a new page listener run on every call;
     * initView calls this once. Every page is kept alive offscreen, and with two or more pages the
     * pager opens on hot at index 1.
     */
    private void setupViewPager() {
        if (getActivity() == null) {
            return;
        }
        if(pagerAdapter == null){
            pagerAdapter = new FragmentTitleAdapter(getChildFragmentManager(), fragments);
        }
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0 && firstTitleView != null) {
                    firstTitleView.setCompoundDrawables(null, null, null, null);
                }
                // The page position indexes tabNames directly; e.g. position 2 logs the first name
                // from the "200" list.
                String event = tabNames.get(position);
                PageStatsUtil.onRecordTabSelected(event);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        if (fragments.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup height is the distance from the button's top to the screen bottom; e.g. a 1920
        // px screen with the button at y=400 gives 1520 px. The reported position indexes titles
        // and therefore the pager.
        if (v.getId() == R.id.room_list_classification) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int screen_y = location[1];
            TagPopupWindow tagPopupWindow = new TagPopupWindow(getContext(), new TagPopupWindow.OnTagSelectedListener() {
                @Override
                public void onTagSelected(int position) {
                    viewPager.setCurrentItem(position);

                }
            }, ScreenUtils.getScreenHeight(getContext()) - screen_y);
            tagPopupWindow.setTagData(titles, textColors, backgroundColors);
            tagPopupWindow.setPopupHeight(ScreenUtils.getScreenHeight(getContext()) - screen_y);
            tagPopupWindow.showAtAnchor(indicatorLayout);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
