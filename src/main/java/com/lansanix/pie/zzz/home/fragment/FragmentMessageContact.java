/*
 * Hosts a two-page contact screen: a ViewPager shows a friends list and a joined-groups list, and
 * a MagicIndicator strip above it shows one clickable title per page. initView builds the pager
 * and its adapter first and then calls initIndicator, which binds the strip to that pager, so the
 * pager field must be set before the indicator is built. The Activity captured in onAttach
 * supplies the title strings. A page-change listener logs one analytics point the first time the
 * second page is selected, guarded by the isupLoad flag. Looked-up views are cached by id, and the
 * cache is emptied in onDestroyView.
 */
package com.lansanix.pie.zzz.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import com.lansanix.pie.R;
import com.lansanix.pie.business.PiePointLogger;
import com.lansanix.pie.jsonbean.PiePoint;
import com.lansanix.pie.util.DensityUtil;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.home.adapter.FragmentTitleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

public final class FragmentMessageContact extends BaseFragment {
    /**
     * Maps view ids to views already found under getView(). findCachedView fills it lazily and
     * clearCachedViews empties it.
     */
    private HashMap findViewCache;
    /**
     * Set in onAttach by casting the attached Context, so the host must be an Activity;
     * initIndicator reads the tab titles from it.
     */
    private Activity context;
    /**
     * True until the first selection of page 1 has been logged. The page-change listener clears
     * it, and setIsupLoad can set it again from outside.
     */
    private boolean isupLoad = true;

    /**
     * The order here fixes the page indices: index 0 is the friends page and index 1 the groups
     * page. The page-change listener's check for position 1 and the title order in initIndicator
     * both rely on it.
     */
    private final List<Fragment> fragments = CollectionsKt.mutableListOf(new Fragment[]{new FriendsFragment(), new GroupListFragment()});

    private ViewPager viewpager;

    private MagicIndicator magic_indicator;

    private final void initIndicator() {
        String title;
        // The title list is held in a Kotlin ObjectRef so the anonymous adapter below can read it.
        // It is filled before the adapter is created.
        final Ref.ObjectRef ref = new Ref.ObjectRef<>();
        ref.element = new ArrayList();
        List titles = (List) ref.element;
        if (titles != null) {
            Activity activity = this.context;
            if (activity != null) {
                title = activity.getString(R.string.my_friend);
            } else {
                title = null;
            }
            // If the fragment has no Activity, title stays null and throwNpe throws instead of
            // adding a null title.
            if (title == null) {
                Intrinsics.throwNpe();
            }
            titles.add(title);
        }
        List groupTitles = (List) ref.element;
        if (groupTitles != null) {
            Activity activity = this.context;
            if (activity != null) {
                title = activity.getString(R.string.title_joined_group);
            } else {
                title = null;
            }
            if (title == null) {
                Intrinsics.throwNpe();
            }
            groupTitles.add(title);
        }
        this.magic_indicator = (MagicIndicator) findView(R.id.magic_indicator);
        CommonNavigator it = new CommonNavigator(getContext(), true, -DensityUtil.dpToPx(0.0f));
        it.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 2 once both titles are added, giving one tab per fragment.
                return (List) ref.element == null ? 0 : ((List) ref.element).size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator indicator = new BezierPagerIndicator(context);
                // The colour is fully transparent, so the bezier indicator itself is not seen.
                indicator.setColors(Color.parseColor("#00ffffff"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context, 10);
                List titleList = (List) ref.element;
                titleView.setText(titleList != null ? (String) titleList.get(index) : null);
                titleView.setTextSize(28.0f);
                titleView.setNormalColor(Color.parseColor("#181C20"));
                titleView.setSelectedColor(Color.parseColor("#181C20"));
                // Tapping a title moves the pager to the same index. Because index is final, each
                // listener keeps its own tab position.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewPager pager = FragmentMessageContact.this.getViewpager();
                        if (pager != null) {
                            pager.setCurrentItem(index);
                        }
                    }
                });
                return titleView;
            }
        });
        if (this.magic_indicator != null) {
            MagicIndicator magicIndicator = this.magic_indicator;
            if (magicIndicator != null) {
                magicIndicator.setNavigator(it);
            }
        }
        // Links pager scrolling to the indicator, which is why initView must assign viewpager
        // before calling initIndicator.
        ViewPagerHelper.bind(this.magic_indicator, this.viewpager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message_contact;
    }

    public final void setIsupLoad(boolean isupLoad) {
        this.isupLoad = isupLoad;
    }

    @Override
    public View findCachedView(int viewId) {
        // The cache is created on first use. If the fragment has no view yet, the lookup returns
        // null without caching anything. An id not found under the root is stored as null; a null
        // entry counts as a miss, so that id is searched again next time.
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }
        View view = (View) this.findViewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            View found = root.findViewById(viewId);
            this.findViewCache.put(Integer.valueOf(viewId), found);
            view = found;
        }
        return view;
    }

    @Override
    public void initView() {
        super.initView();
        // The adapter uses the child fragment manager, so the two pages are managed by this
        // fragment rather than by the activity.
        this.viewpager = (ViewPager) findView(R.id.vp_contact);
        if (this.viewpager != null) {
            ViewPager viewPager = this.viewpager;
            if (viewPager != null) {
                viewPager.setAdapter(new FragmentTitleAdapter(getChildFragmentManager(), this.fragments));
            }
        }
        if (this.viewpager != null) {
            ViewPager viewPager = this.viewpager;
            if (viewPager != null) {
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // report the first switch to the group page only once
                        if (position == 1 && FragmentMessageContact.this.getIsupLoad()) {
                            // The point is tagged with this fragment's class name as its source.
                            PiePointLogger.log(new PiePoint(FragmentMessageContact.this.getClass().getName(),
                                    "DataSta_Click_message_friend_click"));
                            FragmentMessageContact.this.setIsupLoad(false);
                        }
                    }
                });
            }
        }
        initIndicator();
    }

    @Override
    public void clearCachedViews() {
        if (this.findViewCache != null) {
            this.findViewCache.clear();
        }
    }

    public final ViewPager getViewpager() {
        return this.viewpager;
    }

    public final boolean getIsupLoad() {
        return this.isupLoad;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views once the view hierarchy is torn down, so a recreated view is looked
        // up afresh instead of returning views from the old one.
        clearCachedViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
