/*
 * Hosts two send_sugar ranking lists for the same host, a day list and a term list, in one
 * container and shows one at a time. initView reads hostId, reuses or creates both child
 * fragments, then shows the day list. selectTerm switches between them by hiding the current
 * fragment and showing the target, adding it to the container on first use.
 */
package com.lansanix.pie.zzz.audio.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseFragment;

/**
 * 这个类是飞聊周榜的fragment，包括了日榜，周越榜
 */
public class RoomRankingSugarFragment extends BaseFragment {


    private FragmentManager fragmentManager;
    private RoomRankingScatterListFragment dayFragment;
    private RoomRankingScatterListFragment termFragment;
    /**
     * Starts as a plain fragment that is never added, so the first switch has something to hide.
     */
    private Fragment currentFragment = new Fragment();
    private String hostId;

    private void switchFragment(Fragment to) {
        if (currentFragment != to && fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);

            currentFragment = to;
            if (!to.isAdded()) {
                // The tags let initFragments find these fragments again after the fragment manager
                // restores them.
                transaction.add(R.id.ranking_framelayout, to, to == dayFragment ? "day" : "term");
            }
            transaction.show(to).commit();
        }
    }

    private void initFragments() {
        fragmentManager = getChildFragmentManager();
        // Restored fragments keep the arguments they were created with; the bundles below are only
        // applied to newly created ones.
        dayFragment = (RoomRankingScatterListFragment) fragmentManager.findFragmentByTag("day");
        termFragment = (RoomRankingScatterListFragment) fragmentManager.findFragmentByTag("term");

        //日榜
        Bundle dayBundle = new Bundle();
        dayBundle.putString("rankType", "send_sugar");
        dayBundle.putString("termType", "day");
        dayBundle.putString("hostId" , hostId);
        if (dayFragment == null) {
            dayFragment =new RoomRankingScatterListFragment();
            dayFragment.setArguments(dayBundle);
        }
        //周榜
        Bundle termBundle = new Bundle();
        termBundle.putString("rankType", "send_sugar");
        termBundle.putString("termType", "term");
        termBundle.putString("hostId" , hostId);
        if (termFragment == null) {
            termFragment = new RoomRankingScatterListFragment();
            termFragment.setArguments(termBundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_host;
    }

    /**
     * true shows the day list and false shows the term list.
     */
    public void selectTerm(boolean isSelete){
        if(isSelete){
            switchFragment(dayFragment);
        }else {
            switchFragment(termFragment);
        }
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        hostId = bundle.getString("hostId");
        initFragments();
        // A restored term fragment becomes current, so the switch below hides it before showing
        // the day list.
        if (termFragment.isAdded()) {
            currentFragment = termFragment;
        }
        switchFragment(dayFragment);
    }
}
