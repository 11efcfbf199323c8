/*
 * Supplies the recharge center pages: getItem builds each fragment once and keeps it in a field,
 * getCount and getPageTitle read the shared titles array, and clearFragments drops the cached
 * fragments.
 */
package com.lansanix.pie.recharge;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Page 0 is the product fragment and page 1 the exchange fragment. The page count comes from
 * titles.
 */
public class RechargeCenterPagerAdapter extends FragmentPagerAdapter {
    String[] titles = null;
    RechargeProductFragment productFragment = null;
    ExchangeCoinFragment exchangeFragment = null;

    public RechargeCenterPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    public void clearFragments() {
        this.productFragment = null;
        this.exchangeFragment = null;
    }

    @Override
    public int getCount() {
        if (this.titles == null) {
            return 0;
        }
        return this.titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                // Created on the first request and reused afterwards until clearFragments sets the
                // field to null.
                if (this.productFragment == null) {
                    this.productFragment = new RechargeProductFragment();
                }
                return this.productFragment;
            case 1:
                if (this.exchangeFragment == null) {
                    this.exchangeFragment = new ExchangeCoinFragment();
                }
                return this.exchangeFragment;
            default:
                // Only positions 0 and 1 have fragments; any other position returns null.
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty array gives an empty title; otherwise position indexes the array
        // directly.
        if (this.titles == null || this.titles.length == 0) {
            return "";
        }
        return this.titles[position];
    }
}
