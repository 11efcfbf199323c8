/*
 * Shows the rich ranking as one of two child list fragments, day or term, swapped inside
 * R.id.ranking_framelayout with hide and show so each keeps its state once added. initView builds
 * both children once and shows the day list, and setDaily switches between them afterward.
 * currentFragmentHost tracks which child is visible. This follows the same pattern as the host
 * ranking page, except that initView shows the day list on every call.
 */
package com.lansanix.pie.zzz.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lansanix.pie.R;
import com.lansanix.pie.zzz.BaseFragment;

public class RankingRichFragment extends BaseFragment {

    private RankingScatterListFragment dayFragment;
    private RankingScatterListFragment termFragment;

    private FragmentManager childFragmentManager;
    /**
     * Starts as an unattached placeholder, so the first showFragment call never matches a real
     * child.
     */
    private Fragment currentFragmentHost = new Fragment();

    private void showFragment(Fragment fragment) {
        if (currentFragmentHost != fragment) {
            // Before createChildFragments runs, the manager is null, so early setDaily calls
            // return without changing the current child.
            if (childFragmentManager == null) return;

            if (childFragmentManager == null){
                return;
            }

            FragmentTransaction ft = childFragmentManager.beginTransaction();
            ft.hide(currentFragmentHost);
            currentFragmentHost = fragment;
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
        // The arguments select the "rich" ranking for the "day" or "term" period in the child
        // list.
        dayBundle.putString("rankType", "rich");
        dayBundle.putString("termType", "day");
        dayFragment = new RankingScatterListFragment();
        dayFragment.setArguments(dayBundle);

        Bundle termBundle = new Bundle();
        termBundle.putString("rankType", "rich");
        termBundle.putString("termType", "term");
        termFragment = new RankingScatterListFragment();
        termFragment.setArguments(termBundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking_rich;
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
        // Children are created only on the first call.
        if (dayFragment == null) {
            createChildFragments();
        }
        // This runs on every call, so a later initView brings back the day list even if weekly was
        // selected.
        showFragment(dayFragment);
    }
}
