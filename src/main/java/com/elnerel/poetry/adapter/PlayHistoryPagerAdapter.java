/*
 * Supplies a two-page pager: a PlayHistoryFragment first, then a MyFollowFragment. Each adapter
 * builds its own fragment pair. The titles, however, sit in a static field that the newest
 * constructor call overwrites. The titles array needs at least two entries.
 */
package com.elnerel.poetry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnerel.poetry.fragment.MyFollowFragment;
import com.elnerel.poetry.fragment.PlayHistoryFragment;

/**
 * 播放记录
 */
public class PlayHistoryPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    /**
     * This field is static, so it is shared by every instance and replaced on each construction.
     */
    private static String[] titles;//标题名称

    public PlayHistoryPagerAdapter(FragmentManager fm, String[] playHistoryTitles){
        super(fm);
        fragments = new Fragment[]{
                PlayHistoryFragment.newInstance(),
                MyFollowFragment.newInstance()
        };
        titles = playHistoryTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id is the key FragmentPagerAdapter uses to find an
        // already-added fragment when it restores a page.
        return position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
