/*
 * Shows one of two ranking list fragments, daily and term, inside a child frame, swapping them by
 * hide and show instead of replacing them. initView builds or recovers the children from the child
 * fragment manager and shows the daily list first. After that, selectTerm, called by the
 * activity's period tabs, switches between them.
 */
package com.lansanix.pie.zzz.audio.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseFragment;

public class RoomRankingHostFragment extends BaseFragment {
    private FragmentManager childFragmentManager;
    private RoomRankingScatterListFragment sendDailyFragment ;
    private RoomRankingScatterListFragment sendTermFragment ;
    /**
     * Starts as an unattached placeholder so the first switch has a non-null fragment to hide.
     */
    private Fragment currentFragment = new Fragment();
    private String hostId;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_host;
    }

    private void switchFragment(Fragment targetFragment){
        // Repeat requests for the fragment already shown do nothing; before initView sets the
        // manager, switching is a no-op as well.
        if(currentFragment == targetFragment){
            return;
        }
        if(childFragmentManager != null){
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = targetFragment;
            if(!targetFragment.isAdded()){
                // The tag lets initFragments find this instance again with findFragmentByTag after
                // the fragment is recreated.
                transaction.add(R.id.ranking_framelayout,targetFragment,targetFragment == sendDailyFragment ? "day" : "term");
            }
            transaction.show(targetFragment)
                    .commit();
        }
    }
    public void selectTerm(boolean isDaily){
        if(isDaily){
            switchFragment(sendDailyFragment);
        }else
            switchFragment(sendTermFragment);
    }
    private void initFragments(){
        childFragmentManager = getChildFragmentManager();
        sendDailyFragment = (RoomRankingScatterListFragment) childFragmentManager.findFragmentByTag("day");
        sendTermFragment = (RoomRankingScatterListFragment) childFragmentManager.findFragmentByTag("term");

        Bundle sendBundle0  = new Bundle();
        sendBundle0.putString("rankType","send_diamond");
        sendBundle0.putString("termType","day");
        sendBundle0.putString("hostId",hostId);
        // Bundles are built every time but are only given to new instances; recovered fragments
        // keep the arguments they were restored with.
        if (sendDailyFragment == null) {
            sendDailyFragment = new RoomRankingScatterListFragment();
            sendDailyFragment.setArguments(sendBundle0);
        }

        Bundle sendBundle = new Bundle();
        sendBundle.putString("rankType","send_diamond");
        sendBundle.putString("termType","term");
        sendBundle.putString("hostId",hostId);
        if (sendTermFragment == null) {
            sendTermFragment = new RoomRankingScatterListFragment();
            sendTermFragment.setArguments(sendBundle);
        }
    }
    @Override
    public void initView() {
        hostId = getArguments().getString("hostId");
        initFragments();
        // After a restore the term list may already be added and visible; making it current means
        // the switch below hides it before showing the daily list.
        if (sendTermFragment.isAdded()) {
            currentFragment = sendTermFragment;
        }
        switchFragment(sendDailyFragment);
    }

}
