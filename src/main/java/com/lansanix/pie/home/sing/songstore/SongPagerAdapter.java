/*
 * Supplies the song pages of a ViewPager: the hot list at position 0 and the user's own list at
 * position 1. Each fragment is created on first request and reused after that. Titles come from
 * the constructor's array, and the array's length sets the page count.
 */
package com.lansanix.pie.home.sing.songstore;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lansanix.pie.jsonbean.Song;
import com.lansanix.pie.util.JsonUtils;

public class SongPagerAdapter extends FragmentPagerAdapter{

    SongHotFragment hotFragment = null;
    SongMineFragment mineFragment = null;

    String[] titles = null;

    public SongPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    /**
     * Drops the cached fragments so the next getItem calls build new ones.
     */
    public void reset(){
        hotFragment = null;
        mineFragment = null;
        JsonUtils.parseJsonObjectAs("", Song.class);
    }

    @Override
    public int getCount() {
        if (titles == null) {
            return 0;
        }
        // Only positions 0 and 1 have fragments, and getItem returns null for any other position,
        // so the array should hold at most two titles.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (hotFragment == null) {
                    hotFragment = new SongHotFragment();
                }
                return hotFragment;
            case 1:
                if (mineFragment == null) {
                    mineFragment = new SongMineFragment();
                }
                return mineFragment;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || titles.length == 0) {return "";}
        // A position past the end of the array throws here.
        return titles[position];
    }

}
