/*
 * Supplies a ViewPager with a fixed list of fragments and their titles; each position indexes both
 * the fragments list and the titles array, so titles needs at least as many entries as fragments.
 */
package com.lansanix.pie.zzz.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * viewpager的adapter
 */

public class RankingPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private String[] titles;

    public RankingPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The count comes from fragments alone, so titles is never checked against it.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle (int position){
        return titles[position];
    }
}
