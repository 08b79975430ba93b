/*
 * Serves a private copy of a fragment list through FragmentStatePagerAdapter, which destroys
 * off-screen fragments and keeps only their saved state. Because getItemPosition returns
 * POSITION_NONE, every page is rebuilt whenever notifyDataSetChanged is called.
 */
package com.syradex.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NoCachePagerStateAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mList = new ArrayList<>();
    public NoCachePagerStateAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The caller's list is copied, so later edits to it never reach this adapter; a null list
        // throws NullPointerException here.
        mList.addAll(list);
    }

    @Override
    public Fragment getItem(int i) {
        if (mList != null) {
            return mList.get(i);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    // Forces every page to be recreated on notifyDataSetChanged()
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
