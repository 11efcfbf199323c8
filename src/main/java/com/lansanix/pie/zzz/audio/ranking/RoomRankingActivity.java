/*
 * Screen showing two ranking pages for one host in a ViewPager with a tab indicator. The daily and
 * weekly tabs push the chosen period into both page fragments at once. onCreate reads hostId
 * first, then builds views, fragments and the pager in that order. The fragments need hostId in
 * their arguments, and the pager adapter needs the fragments to exist. A header gradient is
 * recoloured continuously while pages are swiped.
 */
package com.lansanix.pie.zzz.audio.ranking;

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
import com.lansanix.pie.zzz.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;

public class RoomRankingActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CustomGradientView gradientView;
    private TextView dailyTab,weeklyTab;
    private Fragment sugarFragment;
    private Fragment hostFragment;
    /**
     * Current period, true for daily; both fragments get the same value on every tab click, so
     * they stay in step.
     */
    private boolean isDaily = true;
    /**
     * Read from the launching intent's "hostId" extra and copied into each page fragment's
     * arguments; it is null if the extra is absent.
     */
    private String hostId;

    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.ranking_viewpager);
        gradientView = (CustomGradientView) findViewById(R.id.custom_gradient_view);
        dailyTab = (TextView) findViewById(R.id.ranking_daily);
        weeklyTab = (TextView) findViewById(R.id.ranking_weekly);

        // Highlights the daily tab and unhighlights weekly, then tells both fragments to switch.
        // The casts rely on createFragments having built exactly these two types, which onCreate
        // does before any click can arrive.
        dailyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDaily = true;
                dailyTab.setTextColor(Color.BLACK);
                weeklyTab.setTextColor(Color.WHITE);
                dailyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_selection));
                weeklyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_unchecked));

                ((RoomRankingSugarFragment)sugarFragment).selectTerm(isDaily);
                ((RoomRankingHostFragment)hostFragment).selectTerm(isDaily);

            }
        });
        // Mirror of the daily handler, with the colours and backgrounds swapped and isDaily false.
        weeklyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDaily = false;
                weeklyTab.setTextColor(Color.BLACK);
                dailyTab.setTextColor(Color.WHITE);
                weeklyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_selection));
                dailyTab.setBackground(getResources().getDrawable(R.drawable.shape_ranking_unchecked));

                ((RoomRankingSugarFragment)sugarFragment).selectTerm(isDaily);
                ((RoomRankingHostFragment)hostFragment).selectTerm(isDaily);

            }
        });
    }

    /**
     * Each fragment gets its own Bundle carrying the same host id.
     */
    private void createFragments(){
        Bundle sugarBundle = new Bundle();
        sugarBundle.putString("hostId",hostId);
        sugarFragment = new RoomRankingSugarFragment();
        sugarFragment.setArguments(sugarBundle);


        Bundle hostBundle = new Bundle();
        hostBundle.putString("hostId",hostId);
        hostFragment = new RoomRankingHostFragment();
        hostFragment.setArguments(hostBundle);
    }
    private void setupIndicator() {
        // List order fixes page order: index 0 is the sugar fragment and index 1 the host
        // fragment, matching the order of the titles array.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(sugarFragment);
        fragments.add(hostFragment);
        final String[] titles = {  getString(R.string.ranking_sugar),getString(R.string.ranking_diamond)};

        RankingPagerAdapter adapter = new RankingPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // With a limit of 2 and only two pages, the pager keeps both pages alive instead of
        // destroying the unseen one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);

        CommonNavigator navigator = new CommonNavigator(this);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter commonNavigatorAdapter =
                new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FFFFFFFF"));
                indicator.setMode(2);
                indicator.setLineWidth(40f);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context,8.0);
                // Scaling is off and the normal and selected colours are both white, so a title
                // looks the same selected or not; only the line indicator marks the current page.
                titleView.scaleEnabled = false;
                titleView.setText(titles[position]);
                titleView.setTextSize(16f);
                titleView.getPaint().setFakeBoldText(true);
                titleView.setNormalColor(getResources().getColor(R.color.white));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                // Tapping a title jumps the pager to that page; position is final so the listener
                // can capture it.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }
        };


        navigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(navigator);
        // Binds the indicator to the pager so it follows swipes and page changes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Blends both gradient colours of the header while swiping between pages.
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                ArgbEvaluator startEvaluator = new ArgbEvaluator();
                ArgbEvaluator endEvaluator = new ArgbEvaluator();

                int startFrom, startTo, endFrom, endTo;
                // i is the leftmost visible page: with two pages it is 0 during any swipe and 1
                // only when resting on the last page. The page-1 start values equal the page-0 end
                // values, so the gradient has no jump at that boundary.
                if (i == 0) {
                    startFrom = 0xFF1FACF5;
                    startTo = 0xFF76002F;
                    endFrom = 0xFF78FFFD;
                    endTo = 0xFFFF4690;
                } else {
                    startFrom = 0xFF76002F;
                    startTo = 0xFF9F4C0A;
                    endFrom = 0xFFFF4690;
                    endTo = 0xFFFCE906;
                }
                // At positionOffset 0 the colours are exactly the From values and at 1 exactly the
                // To values; for example, the start colour moves from 0xFF1FACF5 to 0xFF76002F
                // across a swipe from page 0 to page 1.
                int startColor = (int) startEvaluator.evaluate(positionOffset, startFrom, startTo);
                int endColor = (int) endEvaluator.evaluate(positionOffset, endFrom, endTo);
                gradientView.setGradientColors(startColor, endColor);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_ranking);
        hostId = getIntent().getStringExtra("hostId");

        initViews();
        createFragments();
        setupIndicator();
    }
}
