/*
 * Serves a caller-supplied list of fragments to a ViewPager through FragmentPagerAdapter, which
 * keeps every created fragment in the FragmentManager. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the visible page reaches the resumed state.
 */
package com.syradex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;
    public MyPagerAdapter(FragmentManager fm,List<Fragment> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is held by reference, so later edits by the caller show up here, but the pager
        // only notices them after notifyDataSetChanged.
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        if (mList != null) {
            // A position outside the list makes List.get throw rather than return null.
            return mList.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
}
