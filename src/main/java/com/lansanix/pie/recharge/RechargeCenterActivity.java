/*
 * Hosts the recharge center as a two-page ViewPager with a MagicIndicator tab strip. onCreate sets
 * the layout and then calls initView. initView looks up the views, builds the two titles and hands
 * them to a RechargeCenterPagerAdapter. It also installs a CommonNavigator whose adapter reads the
 * same titles through getTitles. ViewPagerHelper.bind then keeps the tabs and pages in step. On
 * destroy, the adapter's cached fragments are dropped before the base class runs.
 */
package com.lansanix.pie.recharge;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.view.View;
import android.widget.FrameLayout;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseActivity;

import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

public final class RechargeCenterActivity extends BaseActivity {
    /**
     * Companion has a private constructor and no members; this field is its only instance.
     */
    public static final Companion Companion = new Companion();
    private static final String INTENT_KEY_CHANNEL = "channel";
    private static final String INTENT_KEY_DATA = "list_data";
    private Toolbar toolbar;
    private ViewPager pagerRechargeCenter;
    private MagicIndicator magicIndicator;
    private FrameLayout flMagicIndicator;
    private RechargeCenterPagerAdapter pagerAdapter;
    /**
     * Set once in initView and read by both the pager adapter and the navigator.
     */
    private String[] mTitle;
    /**
     * Raw map from boxed view id to View, filled only by findCachedView.
     */
    private HashMap viewCache;

    /**
     * Static accessor that the tab click listeners use to reach the pager; it returns null until
     * initView has assigned the field.
     */
    public static final ViewPager getViewPager(RechargeCenterActivity rechargeCenterActivity) {
        return rechargeCenterActivity.pagerRechargeCenter;
    }

    @Override
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public final String[] getTitles() {
        return mTitle;
    }

    /**
     * Must run after setContentView, because every lookup here resolves against the inflated
     * layout.
     */
    public final void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_common);
        // The toolbar title and back handling are set only when the layout contains the toolbar.
        if (toolbar != null) {
            toolbar.setTitle(R.string.recharge_center);
        }
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RechargeCenterActivity.this.finish();
                }
            });
        }
        pagerRechargeCenter = (ViewPager) findViewById(R.id.pager_recharge_center);
        flMagicIndicator = (FrameLayout) findViewById(R.id.fl_magic_indicator);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Two titles: page 0 the products, page 1 the diamond-to-gold exchange.
        String[] titles = new String[2];
        titles[0] = getString(R.string.recharge);
        titles[1] = getString(R.string.exchange_gold);
        mTitle = titles;
        // The adapter receives the same array, so the pager's page count and the navigator's tab
        // count stay equal.
        this.pagerAdapter = new RechargeCenterPagerAdapter(getSupportFragmentManager(), mTitle);
        if (pagerRechargeCenter != null) {
            pagerRechargeCenter.setAdapter(this.pagerAdapter);
        }
        // Every navigator callback reads the titles through getTitles, so its tab count
        // always matches mTitle.
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                String[] titles = RechargeCenterActivity.this.getTitles();
                if (titles != null) {
                    return titles.length;
                }
                return 0;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FFFF0166"));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // In MODE_EXACTLY, the line is drawn at the fixed width set below rather than at
                // the width of the title.
                indicator.setLineWidth(50.0F);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context, 10);
                titleView.scaleEnabled = false;
                if (RechargeCenterActivity.this.getTitles() != null) {
                    // index comes from the navigator, which asks for titles from 0 up to getCount
                    // minus 1, so it stays within the array.
                    titleView.setText(RechargeCenterActivity.this.getTitles()[index]);
                }
                titleView.setTextSize(16.0F);
                TextPaint paint = titleView.getPaint();
                paint.setFakeBoldText(false);
                // Unselected tabs use voice_chat_name_color and the selected tab uses black.
                titleView.setNormalColor(RechargeCenterActivity.this.getResources().getColor(R.color.voice_chat_name_color));
                titleView.setSelectedColor(RechargeCenterActivity.this.getResources().getColor(R.color.black));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final so that the listener can capture it; for example, tapping
                        // tab 1 moves the pager to page 1, the exchange page.
                        ViewPager pager = RechargeCenterActivity.getViewPager(RechargeCenterActivity.this);
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection changes to the indicator, so swiping
        // pages also moves the tab line.
        ViewPagerHelper.bind(magicIndicator, pagerRechargeCenter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recharge_center);
        // Called after setContentView so that its findViewById calls find this layout's views.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Only the adapter's fragment references are cleared; getItem creates new fragments if it
        // is called again.
        RechargeCenterPagerAdapter rechargeCenterPagerAdapter = pagerAdapter;
        if (rechargeCenterPagerAdapter != null) {
            rechargeCenterPagerAdapter.clearFragments();
        }
        super.onDestroy();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
