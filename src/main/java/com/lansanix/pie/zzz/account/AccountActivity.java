/*
 * Hosts a two-page tabbed account screen. It titles the toolbar and fills a ViewPager with an
 * AccountFragment and a CoinsFragment through FragmentTitleAdapter. It then links the TabLayout to
 * the pager, so the tab labels come from the adapter's titles. Other screens open it through
 * start, and the toolbar's up arrow closes it.
 */
package com.lansanix.pie.zzz.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseActivity;
import com.lansanix.pie.zzz.BaseFragment;
import com.lansanix.pie.home.adapter.FragmentTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseActivity {

    /**
     * Uses a plain Intent with no extras, so the activity needs nothing from the caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initViews();
    }

    private void initViews() {
        // Titles and fragments are paired by index: the first label goes with AccountFragment and
        // the second with CoinsFragment, so keep both lists in the same order.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.coin_diamond));
        titles.add(getString(R.string.coin_gold));
        Toolbar toolBar = (Toolbar) this.findViewById(R.id.toolbar_common);
        viewPager = (ViewPager) this.findViewById(R.id.vp_wallet);
        toolBar.setTitle(R.string.user_account);
        setSupportActionBar(toolBar);
        // getSupportActionBar can return null, so it is checked before the up arrow is enabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        List<BaseFragment> fragments = new ArrayList<>();
        TabLayout magicIndicator = (TabLayout) findViewById(R.id.magic_indicator);
        fragments.add(new AccountFragment());
        fragments.add(new CoinsFragment());
        viewPager.setAdapter(new FragmentTitleAdapter(getSupportFragmentManager(), fragments, titles));
        // Runs after setAdapter so the tabs are built from the adapter's pages and titles.
        magicIndicator.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The up arrow reports android.R.id.home, and finishing here returns to the previous
        // screen; every item is still passed to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
