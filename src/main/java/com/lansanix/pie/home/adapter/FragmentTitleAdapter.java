/*
 * Feeds a ViewPager from a fixed list of fragments, with page titles taken from a matching string
 * list when one is given; FragmentStatePagerAdapter creates the fragments and saves their state.
 */
package com.lansanix.pie.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentTitleAdapter extends FragmentStatePagerAdapter {

    private List<? extends Fragment> fragments;
    private List<String> titles;

    public FragmentTitleAdapter(FragmentManager fm , List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentTitleAdapter(FragmentManager fm , List<? extends Fragment> fragments,List<String> strings) {
        super(fm);
        this.fragments = fragments;
        this.titles = strings;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }


    /**
     * POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
     * changes to the fragment list show up.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional, but when present the list needs an entry for every fragment index
        // or get throws.
        if (null != titles) {
            return  titles.get(position);
        }
        return super.getPageTitle(position);
    }

}
