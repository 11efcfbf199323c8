/*
 * Shows the host ranking as one of two child list fragments, day or term, swapped inside
 * R.id.ranking_framelayout with hide and show so each keeps its state once added. initView builds
 * both children on its first call and shows the day list, and setDaily switches between them
 * later. currentFragment tracks which child is visible.
 */
package com.lansanix.pie.zzz.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseFragment;

public class RankingHostFragment extends BaseFragment {

    private RankingScatterListFragment dayFragment;
    private RankingScatterListFragment termFragment;

    /**
     * Starts as an unattached placeholder so the first showFragment call never matches a real
     * child.
     */
    private Fragment currentFragment = new Fragment();
    private FragmentManager childFragmentManager;

    private void showFragment(Fragment fragment) {
        // Showing the child that is already current does nothing.
        if (currentFragment != fragment) {
            // The manager is set only in createChildFragments, so setDaily calls made before
            // initView return here without changing currentFragment.
            if (childFragmentManager == null) return;

            FragmentTransaction ft = childFragmentManager.beginTransaction();
            ft.hide(currentFragment);
            currentFragment = fragment;
            // A child is added once and only shown on later switches.
            if (!fragment.isAdded()) {
                ft.add(R.id.ranking_framelayout, fragment);
            }
            ft.show(fragment).commit();
        }
    }

    private void createChildFragments() {
        childFragmentManager = getChildFragmentManager();

        Bundle dayBundle = new Bundle();
        // rankType and termType are the arguments the child list reads; this class uses "host"
        // with "day" or "term".
        dayBundle.putString("rankType", "host");
        dayBundle.putString("termType", "day");
        dayFragment = new RankingScatterListFragment();
        dayFragment.setArguments(dayBundle);

        Bundle termBundle = new Bundle();
        termBundle.putString("rankType", "host");
        termBundle.putString("termType", "term");
        termFragment = new RankingScatterListFragment();
        termFragment.setArguments(termBundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_host;
    }

    public void setDaily(boolean isDaily) {
        if (isDaily) {
            showFragment(dayFragment);
        } else {
            showFragment(termFragment);
        }
    }

    @Override
    public void initView() {
        // Children are created and the day list shown only on the first call; later calls leave
        // the current child alone.
        if (dayFragment == null) {
            createChildFragments();
            showFragment(dayFragment);
        }
    }
}
