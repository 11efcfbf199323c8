/*
 * Builds a tabbed audio room page from label groups stored in a bundled JSON asset. loadTags turns
 * those groups into parallel per-tab lists (titles, text colors, background colors, statistics
 * names and FragmentRoomFM pages), and setupViewPager and setupIndicator then bind a ViewPager and
 * a MagicIndicator tab strip to those lists. Index i in every list refers to the same tab, and the
 * first two tabs are the fixed follow and hot tabs. The classification view opens a TagPopupWindow
 * over the same titles and colors. Tapping the current tab again within the debounce window
 * scrolls its page to the top.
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
import com.lansanix.pie.zzz.home.fragment.roomlist.FragmentRoomFM;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@SuppressWarnings("unchecked")
public class FragmentAudioFM extends BaseFragment implements View.OnClickListener{


    /**
     * Built fresh in each setupIndicator call; loadTags notifies it only when it already exists.
     */
    private TabAdapter navigatorAdapter;
    private MagicIndicator magicIndicator;
    private RelativeLayout indicatorLayout;
    private MyViewPager viewPager;
    /**
     * Created once in setupViewPager around the fragments list that exists at that moment, so
     * loadTags has to fill fragments first.
     */
    private FragmentTitleAdapter pagerAdapter;

    View classificationView;
    //标签列表，第0个、第1个标签是固定的，后面是动态更改的
    private List<String> titles = new ArrayList<>();
    /**
     * Holds one FragmentRoomFM per entry in titles, in the same order; the tab touch handler casts
     * each entry back to FragmentRoomFM.
     */
    private List<BaseFragment> fragments = new ArrayList<>();


    //第一个标签，切换到第0页时清除其图标
    private SimplePagerTitleView firstTitleView = null;
    //标签列表的名字，用于统计
    private List<String> tagNames = new ArrayList<>();
    //是否已经加载过标签列表
    private boolean loaded = false;

    /**
     * Holds a hex color string per tab, used for unselected text and for selected background.
     * Color.parseColor reads each entry, so every entry must be a parseable color.
     */
    List<String> textColors = new ArrayList<>();
    /**
     * Holds a hex color string per tab for the unselected background, aligned by index with
     * textColors.
     */
    List<String> bgColors = new ArrayList<>();

    /**
     * Measured in milliseconds against System.currentTimeMillis() in shouldIgnoreClick.
     */
    private final int debounceInterval = 700; // 防抖间隔
    private long lastClickTime = 0;
    /**
     * Remembers which tab view was touched last, so a repeat tap can be told apart from a tap on a
     * different tab.
     */
    private View lastTouchedView = null;

    /**
     * Returns true, meaning the touch is left to the normal click, when v differs from the last
     * touched view or when at least 700 ms have passed since the previous touch on the same view.
     * It returns false for a quick repeat on the same view. Example: touch A at 1000 ms, then A at
     * 1500 ms; 500 < 700, so the result is false and the caller scrolls to top.
     */
    private Boolean shouldIgnoreClick(View v) {
        if (lastTouchedView == null) {
            lastTouchedView = v;
        }
        // Switching to a different view records it but leaves lastClickTime unchanged; only
        // same-view touches advance the timer.
        if (lastTouchedView != v) {
            lastTouchedView = v;
            return true; // 不是同一个View，不处理
        }
        Boolean shouldProcess = false;
        Long currentClickTime = System.currentTimeMillis();

        // On the very first touch lastClickTime is 0, so the gap is huge and the touch passes
        // through as a normal click.
        if ((currentClickTime - lastClickTime) >= debounceInterval) {
            shouldProcess = true;
        }

        lastClickTime = currentClickTime;
        return shouldProcess;
    }

    /**
     * Rebuilds titles, colors and fragments from the loaded labels. An empty or null list leaves
     * the current tabs unchanged.
     */
    private void updateLabels(List<AudioLabel.Label> list) {
        if (isActivityAlive()) return;

        if (list == null || list.isEmpty()) {
            return;
        }
        // The lists are replaced with new objects, not refilled. Any adapter holding the old
        // fragments list would keep the old pages, which is why setupViewPager runs after this.
        titles.clear();
        titles =  buildTitles(list);
        fragments.clear();
        fragments = buildFragments(list);
        // The classification button appears only with more than five tabs, i.e. more than three
        // loaded labels on top of the two fixed tabs.
        if(classificationView != null)
            classificationView.setVisibility(titles.size() > 5 ? View.VISIBLE : View.GONE);
    }

    /**
     * Installs a new CommonNavigator with 16 dp side padding and a fresh TabAdapter. It relies on
     * viewPager already having its adapter and current item, so it must follow setupViewPager.
     */
    private void setupIndicator(boolean issingle) {
        if (getActivity() == null) return;
        CommonNavigator commonNavigator = new CommonNavigator(getActivity(), true,DensityUtil.dpToPx(8));
        commonNavigator.setLeftPadding(DensityUtil.dpToPx(16));
        commonNavigator.setRightPadding(DensityUtil.dpToPx(16));
        commonNavigator.setWrapLines(issingle,true,DensityUtil.dpToPx(16));
        navigatorAdapter = new TabAdapter();
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // update indicator
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
        // bind indicator with viewpager
        ViewPagerHelper.bind(magicIndicator, viewPager);
        RelativeLayout.LayoutParams params = null;
        // In single mode the strip keeps its natural height across the full width.
        if (issingle) {
            params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }  else {
            // Keeps the first tab view so the page listener can clear its compound drawables when
            // page 0 is selected.
            firstTitleView = (SimplePagerTitleView) commonNavigator.getPagerTitleView(0);
            // Otherwise the strip is fixed at 24 dp high with a 54 dp right margin.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(24));
            params.rightMargin = DensityUtil.dpToPx(54);

        }
        magicIndicator.setLayoutParams(params);
    }

    /**
     * Adds the follow page with id "-1" and the hot page with id "" before one page per label.
     * Each page gets the statistics name at the same tab index.
     */
    private List<BaseFragment> buildFragments(List<AudioLabel.Label> list) {
        List<BaseFragment> fragments = new ArrayList<>();
        // additional two fragments: follow/hot
        if (list != null) {
            fragments.add(FragmentRoomFM.newInstance("-1", tagNames.get(0)));
            fragments.add(FragmentRoomFM.newInstance("", tagNames.get(1)));

            for (int i = 0; i < list.size(); i++) {
                // Label i sits at tab i + 2, so tagNames must hold at least list.size() + 2 names.
                // In other words, the language group may not be longer than the "200" group.
                fragments.add(FragmentRoomFM.newInstance(list.get(i).getId(), tagNames.get(i + 2)));
            }
        }
        return fragments;
    }

    /**
     * Also refills textColors and bgColors as a side effect, so they match the returned titles
     * index for index.
     */
    private List<String> buildTitles(List<AudioLabel.Label> list) {
        textColors.clear();
        bgColors.clear();
        List<String> t = new ArrayList<>();
        // additional two tabs: follow/hot
        t.add(getString(R.string.voice_room_follow));
        t.add(getString(R.string.home_voice_title_hot));
        // The fixed tabs use fixed colors; each background is the text color with a 0x1A alpha
        // prefix.
        textColors.add("#33E5EB");
        bgColors.add("#1A33E5EB");
        textColors.add("#FF1973");
        bgColors.add("#1AFF1973");
        for (int i = 0; i < list.size(); i++) {
            t.add(list.get(i).getName());
            textColors.add(list.get(i).getColor());
            bgColors.add(list.get(i).getShadowColor());

        }
        if (isActivityAlive()) return new ArrayList<>();
        return t;
    }

    /**
     * 从assets读取标签组，200组的名字用于统计，当前网络类型对应的组用于展示。
     */
    private void loadTags() {
        // Reads the asset synchronously on the calling thread during initView.
        String tag200 = JsonUtils.readAssetFile(getContext(), "audio_room_fm_tag.json");
        JSONObject jsonObject = JsonUtils.parseJsonObject(tag200);
        if (jsonObject != null) {
            // Names from the "200" group, after "Follow" and "Hot", become the statistics names
            // reported by PageStatsUtil. Both this key and the language key are dereferenced
            // directly, so the asset needs both.
            tag200 = jsonObject.get(String.valueOf(200)).toString();
            List<AudioLabel.Label> list200 = JsonUtils.parseJsonArray(tag200, AudioLabel.Label.class);
            tagNames.clear();
            tagNames.add("Follow");
            tagNames.add("Hot");
            for(int i = 0; i < list200.size(); i++) {
                tagNames.add(list200.get(i).getName());
            }

            // The group for the current language code supplies the visible tabs.
            String tagCommon = jsonObject.get(String.valueOf(PiE.Companion.getLangCode())).toString();
            List<AudioLabel.Label> listCommon = JsonUtils.parseJsonArray(tagCommon, AudioLabel.Label.class);
            updateLabels(listCommon);
            // Both adapters are still null during the first initView call; these notifications
            // only matter when the adapters were already built.
            if (navigatorAdapter != null) {
                navigatorAdapter.notifyDataSetChanged();
            }
            if(pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reuses an existing pagerAdapter, so a repeated call rebinds the same adapter and adds
     * another page listener each time.
     */
    private void setupViewPager() {
        if (getActivity() == null) return;
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentTitleAdapter(getChildFragmentManager(), fragments);
        }

        // Keeps every tab page alive off screen, so each FragmentRoomFM keeps its state while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 clears the first tab's icon however it is reached: by swipe, popup or tab
                // tap.
                if (position == 0 && firstTitleView != null) {
                    firstTitleView.setCompoundDrawables(null, null, null, null);
                }
                // Uses the page position to index tagNames, so it depends on tagNames lining up
                // with the pages.
                PageStatsUtil.trackTag(tagNames.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        // Opens on the hot tab, index 1, when the fixed tabs exist.
        if (fragments.size() > 1) {
            viewPager.setCurrentItem(1);//跳转到热门
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_audio_fm;
    }

    @Override
    public void initView() {
        super.initView();
        magicIndicator = (MagicIndicator) findView(R.id.magic_indicator);
        indicatorLayout = (RelativeLayout) findView(R.id.rl_indicator);
        classificationView =  findView(R.id.room_list_classification);
        classificationView.setOnClickListener(this);
        // Recolors the view's own background drawable, which must be a GradientDrawable or the
        // cast fails.
        GradientDrawable myGradientDrawable = (GradientDrawable) classificationView.getBackground();
        if (myGradientDrawable != null) {
            myGradientDrawable.setColor(Color.parseColor("#FFF6F7F8"));
        }
        viewPager = (MyViewPager) findView(R.id.audio_fm_viewpager);
        // The order matters: tags fill the lists, the pager binds to them, then the indicator
        // reads the pager's current item.
        loadTags();
        setupViewPager();
        setupIndicator(false);
    }

    /**
     * Sizes the popup from the classification view's on-screen top edge down to the bottom of the
     * screen. For example, a screen height of 2000 px with the view at y = 300 gives 1700 px.
     */
    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.room_list_classification) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int popupY = location[1]; // 弹出框展示的 y 坐标
            TagPopupWindow popup = new TagPopupWindow(getContext(), new TagPopupWindow.OnTagSelectedListener() {
                @Override
                public void onTagSelected(int index) {
                    // A chosen popup index maps directly to a pager page, since the popup receives
                    // the same titles list.
                    viewPager.setCurrentItem(index);
                }
            }, ScreenUtils.getScreenHeight(getContext()) - popupY);
            popup.setTagData(titles, textColors, bgColors);
            popup.setPopupHeight(ScreenUtils.getScreenHeight(getContext()) - popupY);
            popup.showAtAnchor(indicatorLayout);

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Feeds the tab strip from the fragment's titles and color lists; getCount follows
     * titles.size().
     */
    private class TabAdapter extends CommonNavigatorAdapter {

        public TabAdapter() {

        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            WrapPagerIndicator indicator = new WrapPagerIndicator(context);
            // The indicator is filled with a transparent color, so selection shows only through
            // the title's own colors and background.
            indicator.setFillColor(ContextCompat.getColor(context, R.color.transparent));

            return indicator;
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {

            // Scaling is switched off below, so the title changes only in color and background
            // when selected.
            final ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context, 8);


            titleView.scaleEnabled = false;
            titleView.setText(titles.get(index));
            titleView.setTextSize(14);

            // Colors are applied only while attached to an activity, because getResources needs
            // it; a detached call yields uncolored titles.
            if (getActivity() != null) {
                titleView.setBackgroundResource(R.drawable.bg_home_room_tag);
                titleView.setNormalColor(Color.parseColor(textColors.get(index)));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setNormalBgColor(Color.parseColor(bgColors.get(index)));
                titleView.setSelectedBgColor(Color.parseColor(textColors.get(index)));
            }

            titleView.setNormalFontStyle(Typeface.NORMAL);

            titleView.setSelectedFontStyle(Typeface.NORMAL);
            // Tapping a tab jumps to its page; tab 0 also drops its icon.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                    if (index == 0) {
                        titleView.setCompoundDrawables(null, null, null, null);
                    }
                }
            });
            // Consuming ACTION_DOWN (returning true) keeps the touch from reaching the view's
            // normal click handling for that gesture. A quick repeat tap on the same tab therefore
            // scrolls the currently shown page to the top instead of re-selecting it.
            titleView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        if(shouldIgnoreClick(view)) return false;
                        if(fragments.size() > 0)
                        {
                            // Uses the pager's current item rather than the tapped index, so the
                            // scroll applies to the page on screen.
                            Fragment fragment = fragments.get(viewPager.getCurrentItem());
                            if(fragment != null)
                                ((FragmentRoomFM)fragment).scrollToTop();
                        }
                        return true;
                    }
                    return false;
                }
            });
            return titleView;
        }
    }

}
