/*
 * Shows three ranking pages (popular, host, rich) in a ViewPager under a MagicIndicator tab strip,
 * plus a daily/weekly toggle that is pushed to all three pages at once. onCreate reads the
 * "position" extra, then calls initViews, createFragments and setupTabs in that order, because
 * setupTabs needs both the views and the fragments. Scrolling between pages blends the
 * CustomGradientView background between per-page color pairs. The isDaily flag is shared by the
 * two toggle handlers and the start-up code in setupTabs.
 */
package com.lansanix.pie.zzz.ranking;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lansanix.pie.R;
import com.lansanix.pie.ui.widget.CustomGradientView;
import com.lansanix.pie.util.LogUtils2;
import com.lansanix.pie.zzz.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class RankingActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CustomGradientView gradientView;
    private TextView dailyTab, weeklyTab;

    /**
     * Held as Fragment but cast to their concrete classes in the toggle handlers, so
     * createFragments must keep assigning these exact types.
     */
    private Fragment sugarFragment;
    private Fragment hostFragment;
    private Fragment richFragment;

    /**
     * True while the daily tab is selected; every page receives this value on start-up and on each
     * toggle.
     */
    private boolean isDaily = true;
    /**
     * Taken from the "position" extra: 0 to 2 pick a page with daily data, 3 to 5 pick the same
     * pages with weekly data.
     */
    private int startPosition;

    private void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.ranking_viewpager);
        gradientView = findViewById(R.id.custom_gradient_view);
        dailyTab = findViewById(R.id.ranking_daily);
        weeklyTab = findViewById(R.id.ranking_weekly);

        // The handlers read the fragment fields when a click arrives, so those fields must be set
        // by then; onCreate sets them right after initViews.
        dailyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDaily = true;
                dailyTab.setTextColor(Color.BLACK);
                weeklyTab.setTextColor(Color.WHITE);

                dailyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_selection));
                // Selected styling is black text on the selection shape and unselected is white
                // text on the unchecked shape; the weekly handler mirrors this.
                weeklyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_unchecked));
                ((RankingSugarFragment) sugarFragment).showDayRanking(isDaily);
                ((RankingHostFragment) hostFragment).setDaily(isDaily);
                ((RankingRichFragment) richFragment).setDaily(isDaily);
            }
        });

        // Mirrors the daily handler with isDaily false, so every page switches to its weekly data.
        weeklyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDaily = false;
                weeklyTab.setTextColor(Color.BLACK);
                dailyTab.setTextColor(Color.WHITE);

                weeklyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_selection));
                dailyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_unchecked));
                ((RankingSugarFragment) sugarFragment).showDayRanking(isDaily);
                ((RankingHostFragment) hostFragment).setDaily(isDaily);
                ((RankingRichFragment) richFragment).setDaily(isDaily);
            }
        });
    }

    /**
     * The order here matches the titles array in setupTabs: index 0 popular, 1 host, 2 rich.
     */
    private void createFragments() {
        sugarFragment = new RankingSugarFragment();
        hostFragment = new RankingHostFragment();
        richFragment = new RankingRichFragment();
    }


    private void setupTabs() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(sugarFragment);
        fragmentList.add(hostFragment);
        fragmentList.add(richFragment);
        // The tab strip count comes from titles.length, so titles and fragmentList must stay the
        // same length and order.
        final String[] titles = new String[]{getString(R.string.ranking_popular), getString(R.string.ranking_host), getString(R.string.ranking_rich)};

        RankingPagerAdapter pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        // A limit of 5 exceeds the three pages, so no page is destroyed and toggle calls always
        // reach live fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(pagerAdapter);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FFFFFFFF"));
                indicator.setMode(2);
                indicator.setLineWidth(40);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // Scaling is turned off and normal and selected colors are both white, so a
                // selected title looks no different from the others.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context, 8);
                ((ScaleTransitionPagerTitleView) simplePagerTitleView).scaleEnabled = false;
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.white));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title pages the ViewPager, and the binding below moves the
                        // indicator to match.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards ViewPager scroll and selection events to the indicator so it follows swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left-hand page and positionOffset runs from 0 to 1 toward the
                // next page; each page blends from its own color pair toward the next page's pair.
                int startColor = 0;
                int endColor = 0;
                ArgbEvaluator startEvaluator = new ArgbEvaluator();
                ArgbEvaluator endEvaluator = new ArgbEvaluator();

                switch (position) {
                    case 0:
                        // Each case ends on the colors the next case starts with, so the gradient
                        // has no jump at a page boundary; at offset 0 on page 1 both cases give
                        // 0xFF76002F and 0xFFFF4690.
                        startColor = (int) startEvaluator.evaluate(positionOffset, 0xFF1FACF5, 0xFF76002F);
                        endColor = (int) endEvaluator.evaluate(positionOffset, 0xFF78FFFD, 0xFFFF4690);
                        break;
                    case 1:
                        startColor = (int) startEvaluator.evaluate(positionOffset, 0xFF76002F, 0xFF9F4C0A);
                        endColor = (int) endEvaluator.evaluate(positionOffset, 0xFFFF4690, 0xFFFCE906);
                        break;
                    case 2:
                        startColor = (int) startEvaluator.evaluate(positionOffset, 0xFF9F4C0A, 0xFF24004D);
                        endColor = (int) endEvaluator.evaluate(positionOffset, 0xFFFCE906, 0xFFA253FF);
                        break;
                }

                // Any position outside 0 to 2 would leave both colors at 0, which is fully
                // transparent.
                gradientView.setGradientColors(startColor, endColor);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Maps the extra onto a page: 0 and 3 go to page 0, 1 and 4 to page 1, 2 and 5 to page 2,
        // and any other value stays on page 0.
        int position = 0;
        switch (startPosition) {
            case 0:
            case 3:
                position = 0;
                break;

            case 1:
            case 4:
                position = 1;
                break;

            case 2:
            case 5:
                position = 2;
                break;
        }

        // Values up to 2, including negatives, mean daily. For example, 4 opens the host page with
        // weekly data, and 7 opens page 0 with weekly data.
        isDaily = startPosition <= 2;
        LogUtils2.logInfo("排行榜跳转====position====" + position + "=====isDayily ===" + isDaily);
        viewPager.setCurrentItem(position);

        ((RankingSugarFragment) sugarFragment).showDayRanking(isDaily);
        ((RankingHostFragment) hostFragment).setDaily(isDaily);
        ((RankingRichFragment) richFragment).setDaily(isDaily);

        // Repeats the click styling so the toggle matches isDaily when the screen opens.
        if (isDaily) {
            dailyTab.setTextColor(Color.BLACK);
            weeklyTab.setTextColor(Color.WHITE);

            dailyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_selection));
            weeklyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_unchecked));

        } else {
            weeklyTab.setTextColor(Color.BLACK);
            dailyTab.setTextColor(Color.WHITE);

            weeklyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_selection));
            dailyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_unchecked));

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        // A missing extra gives 0, which opens the popular page with daily data.
        startPosition = getIntent().getIntExtra("position", 0);

        initViews();
        createFragments();
        setupTabs();
    }

}
