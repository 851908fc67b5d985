/*
 * Holds the comic tab's pages as a list of fragments that a pager asks for by index, so getItem
 * and getCount read the same list; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on
 * screen is resumed.
 */
package com.normero.yuanqu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the comic tab; page i is the i-th fragment added.
 */
public class ComicTopLabelAdapter extends FragmentPagerAdapter {
    private List<Fragment> list = new ArrayList<>();

    public ComicTopLabelAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment) {
        list.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
