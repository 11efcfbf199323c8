/*
 * Hosts two RankingScatterListFragment children for the recv_sugar board, one with termType day
 * and one with term, inside ranking_framelayout, and switches by hiding one and showing the other.
 * initView creates both children once and shows the day board, and showDayRanking picks the board
 * after that. Each child is added on its first show and is only hidden afterwards, so its loaded
 * data and countdown stay in place across switches.
 */
package com.lansanix.pie.zzz.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseFragment;

public class RankingSugarFragment extends BaseFragment {

    /**
     * Starts as a placeholder Fragment that is never added, so the first switchTo always sees a
     * different fragment.
     */
    private Fragment currentFragment = new Fragment();
    private RankingScatterListFragment dayFragment;
    private RankingScatterListFragment termFragment;

    private FragmentManager childFragmentManager;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_host;
    }

    private void switchTo(Fragment childFragment) {
        if (currentFragment != childFragment) {
            // Until initView has run, the manager is null and switching does nothing.
            if (childFragmentManager != null) {
                FragmentTransaction childTransaction = childFragmentManager.beginTransaction();
                childTransaction.hide(currentFragment);
                currentFragment = childFragment;
                if (!childFragment.isAdded()) {
                    childTransaction.add(R.id.ranking_framelayout, childFragment);
                }
                childTransaction.show(childFragment)
                        .commit();
            }
        }
    }

    private void initFragments() {
        childFragmentManager = getChildFragmentManager();
        Bundle bundle = new Bundle();
        bundle.putString("rankType", "recv_sugar");
        bundle.putString("termType", "day");
        dayFragment = new RankingScatterListFragment();
        dayFragment.setArguments(bundle);
        Bundle bundle2 = new Bundle();
        bundle2.putString("rankType", "recv_sugar");
        bundle2.putString("termType", "term");
        termFragment = new RankingScatterListFragment();
        termFragment.setArguments(bundle2);
    }

    public void showDayRanking(boolean isDay) {
        if (isDay) {
            switchTo(dayFragment);
        } else {
            switchTo(termFragment);
        }
    }

    @Override
    public void initView() {
        // Building the children only when dayFragment is null keeps a repeated initView from
        // replacing boards that already exist.
        if (dayFragment == null) {
            initFragments();
        }
        switchTo(dayFragment);
    }

}
