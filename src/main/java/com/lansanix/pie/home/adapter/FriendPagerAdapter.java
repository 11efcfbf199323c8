package com.lansanix.pie.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a caller-owned list of fragments (contacts' friends/groups pages, a room's
 * online/admin lists).
 */
public class FriendPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FriendPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
