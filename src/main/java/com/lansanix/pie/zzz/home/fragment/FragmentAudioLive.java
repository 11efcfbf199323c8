/*
 * Shows a strip of colored tag titles above a ViewPager of room-list pages: a follow page, a hot
 * page, then one FragmentRoom per audio label. initView takes the labels held by AudioLabelCache
 * and passes them to setLabels, which builds the parallel title, color and page lists and sets up
 * the pager; setupIndicator then binds a MagicIndicator to that pager. When the cached list is
 * null or empty, fetchLabels requests it, and if that request fails, labels stored in the greenDAO
 * database for the current language code are used instead. A quick second press on a tab asks the
 * current page to scroll its list to the top, and the classification button opens a TagPopupWindow
 * that jumps to the chosen page.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lansanix.pie.PiE;
import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.AudioLabel;
import com.lansanix.pie.jsonbean.BaseResourceBean;
import com.lansanix.pie.jsonbean.database.DatabaseManager;
import com.lansanix.pie.requests.callbacks.SimpleCallBack;
import com.lansanix.pie.ui.widget.MyViewPager;
import com.lansanix.pie.ui.widget.TagPopupWindow;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.util.PageStatsUtil;
import com.lansanix.pie.util.ScreenUtils;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.home.AudioLabelCache;
import com.lansanix.pie.home.adapter.FragmentTitleAdapter;
import com.lansanix.pie.zzz.home.fragment.roomlist.FragmentRoom;
import com.greendao.gen.AudioLabelDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.greendao.DaoException;

public class FragmentAudioLive extends BaseFragment implements View.OnClickListener {

    View classificationView;
    private MagicIndicator magicIndicator;
    private RelativeLayout indicatorLayout;
    private MyViewPager viewPager;
    private TitleAdapter titleAdapter;
    private FragmentTitleAdapter pagerAdapter;

    /**
     * titles, textColors, backgroundColors and fragments are indexed together: index 0 is follow,
     * 1 is hot, and label i sits at i + 2. TitleAdapter reads all three string lists by the same
     * index, so they must stay the same length.
     */
    private List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Title view at index 0, taken from the navigator in setupIndicator; its compound drawables
     * are cleared whenever page 0 is selected or its tab is clicked.
     */
    private SimplePagerTitleView firstTitleView = null;
    private boolean loaded = false;
    List<String> textColors = new ArrayList<>();
    List<String> backgroundColors = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_audio_live;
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
        viewPager = (MyViewPager) findView(R.id.audio_viewpager);
        // setLabels runs before setupIndicator so that TitleAdapter finds titles and colors
        // already filled when the navigator first asks for its count.
        setLabels(AudioLabelCache.getInstance().getLabels());
        setupIndicator(false);
    }

    /**
     * State for shouldIgnoreClick: the view that was pressed last and the time of the last press
     * that reached the timing check.
     */
    private final int clickIntervalMs = 700;
    private long lastClickTime = 0;
    private View lastClickView = null;

    /**
     * Returns false only when the same view is pressed again less than 700 ms after the last timed
     * press; a press on another view returns true without touching lastClickTime. Example: press
     * tab A at t=5000 gives 5000 - 0 >= 700, so true; press A again at t=5400 gives 400 < 700, so
     * false.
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
        if (labels != null) {
            // An empty list still yields the follow and hot tabs while the labels are requested
            // again.
            if (labels.isEmpty()) {
                fetchLabels();
                titles.clear();
                // titles is replaced by a new list, which TitleAdapter sees because it reads the
                // field on every call.
                titles = createTitles(labels);
                fragments.clear();
                // fragments is refilled in place because this same list object was passed to
                // FragmentTitleAdapter when setupViewPager first ran.
                fragments.addAll(createFragments(labels));
            } else {
                titles.clear();
                titles = createTitles(labels);
                fragments.clear();
                fragments.addAll(createFragments(labels));
                if (classificationView != null) {
                    // The classification button is shown only for more than five tabs, that is, at
                    // least four labels besides follow and hot.
                    classificationView.setVisibility(titles.size() > 5 ? View.VISIBLE : View.GONE);
                }
            }
            setupViewPager();
            // titleAdapter is still null on the first call from initView, because setupIndicator
            // runs afterwards.
            if (titleAdapter != null) {
                titleAdapter.notifyDataSetChanged();
            }
        } else {
            fetchLabels();
        }
    }


    private void setupIndicator(boolean isMsg) {

        if (getActivity() == null) {
            return;
        }
        // Builds a fresh navigator and TitleAdapter on each call. With isMsg false the strip is a
        // single row 24 dp high that leaves 54 dp free on the right; with isMsg true it wraps onto
        // several lines and takes its height from its content.
        CommonNavigator commonNavigator = new CommonNavigator(getActivity(), true, DensityUtil.dpToPx(8));
        commonNavigator.setLeftPadding(DensityUtil.dpToPx(16));
        commonNavigator.setRightPadding(DensityUtil.dpToPx(16));
        commonNavigator.setWrapLines(isMsg, true, DensityUtil.dpToPx(16));
        titleAdapter = new TitleAdapter();
        commonNavigator.setAdapter(titleAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // The indicator is set to the pager's current page before binding, so both start on the
        // same tab.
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
     * Supplies one title per entry in titles. A selected tab shows white text on its label color;
     * an unselected tab shows the label color on its shadow color.
     */
    private class TitleAdapter extends net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter {

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
            WrapPagerIndicator indicator = new WrapPagerIndicator(context);
            // The indicator itself is transparent; the highlight comes from each title's own
            // background colors.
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
                // Color.parseColor throws IllegalArgumentException on strings it cannot parse, so
                // every label color and shadow color must be in #RRGGBB or #AARRGGBB form.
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
                    // Returning false lets the click listener switch pages as usual; a quick
                    // repeat press is consumed here instead. The cast holds because
                    // createFragments builds only FragmentRoom pages.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (shouldIgnoreClick(v)) {
                            return false;
                        }
                        if (fragments.size() > 0) {
                            // 当前fragment
                            Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
                            if (currentFragment != null) {
                                ((FragmentRoom) currentFragment).scrollListToTop();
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
     * Follow uses id "-1" and hot uses an empty id. Each label page gets the label's id and the
     * name AudioLabelCache gives for the same index i.
     */
    private List<BaseFragment> createFragments(List<AudioLabel.Label> labels) {
        List<BaseFragment> list = new ArrayList<>();
        list.add(FragmentRoom.newInstance("-1", "follow"));
        list.add(FragmentRoom.newInstance("", "hot"));
        if (labels != null) {
            for (int i = 0; i < labels.size(); i++) {
                String eventString = AudioLabelCache.getInstance().getLabelName(i);
                list.add(FragmentRoom.newInstance(labels.get(i).getId(), eventString));
            }
        }
        return list;
    }

    /**
     * Clears and refills textColors and backgroundColors as a side effect, so they line up with
     * the returned titles. The fixed background colors are the text colors with alpha 0x1A
     * prepended, e.g. "#33E5EB" becomes "#1A33E5EB".
     */
    private List<String> createTitles(List<AudioLabel.Label> labels) {
        List<String> list = new ArrayList<>();
        textColors.clear();
        backgroundColors.clear();
        list.add(getString(R.string.voice_room_follow));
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


    /**
     * On failure the request is logged, and the single stored AudioLabel row is read from the
     * database; its labels for the current language replace the tabs.
     */
    private void fetchLabels() {
        AudioLabelCache.getInstance().loadLabels(new SimpleCallBack() {
            public void onBaseResourceSuccess(BaseResourceBean bean) {

            }

            @Override
            public void onFaile() {
                PiePointLogger.log(getClass().getSimpleName(), "DataSta_HomeVoice_Labels_Failed");
                AudioLabelDao dao = DatabaseManager.getDaoSession().getAudioLabelDao();
                AudioLabel label;
                try {
                    // unique() throws DaoException when more than one row matches, and that case
                    // lands in the catch below together with other DAO errors.
                    label = (AudioLabel) dao.queryBuilder().build().unique();
                    if (label != null) {
                        Map<String, List<AudioLabel.Label>> labelMap = label.getLabels();
                        // The stored map is keyed by the language code turned into a string.
                        String langCode = String.valueOf(PiE.Companion.getLangCode());
                        // A missing or empty entry leaves the tabs as they are; setLabels would
                        // request the labels again and fail again.
                        List<AudioLabel.Label> storedLabels = labelMap.get(langCode);
                        if (storedLabels != null && !storedLabels.isEmpty()) {
                            setLabels(storedLabels);
                        }
                    }
                } catch (DaoException exception) {
                    Log.e("crash", "数据库异常");
                }
            }

            @Override
            public void onSuccess(Object o) {
                onBaseResourceSuccess((BaseResourceBean) o);
            }
        });
    }


    /**
     * The adapter and the page listener are created only on the first call; later calls just
     * notify the adapter of the refilled list. The offscreen limit equals the page count so every
     * page stays alive, and with two or more pages the pager opens on hot at index 1.
     */
    private void setupViewPager() {
        if (getActivity() == null) {
            return;
        }
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentTitleAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the selected position to a stats event: "follow", "hot", or the name
                    // AudioLabelCache gives for that position. An empty name skips the stats call.
                    if (position == 0 && firstTitleView != null) {
                        firstTitleView.setCompoundDrawables(null, null, null, null);
                    }
                    String event;
                    if (position == 0) {
                        event = "follow";
                    }
                    else if (position == 1) {
                        event = "hot";
                    }
                    else {
                        event = AudioLabelCache.getInstance().getLabelName(position);
                        if(TextUtils.isEmpty(event)) return;
                    }

                    PageStatsUtil.onLiveTabSelected(event);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        viewPager.setOffscreenPageLimit(fragments.size());
        if (fragments.size() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View v) {
        // The popup height is the distance from the button's top to the bottom of the screen; e.g.
        // a 2000 px screen with the button at y=300 gives 1700 px. The position the popup reports
        // is an index into titles, which matches the pager page.
        if (v.getId() == R.id.room_list_classification) {
            int [] location= new int[2];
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
