/*
 * Supplies a pager with four DiscoveryListFragment pages, created with the arguments 1 to 4 in
 * that order. The titles come from the caller, and the titles array must have at least four
 * entries, because the page count is taken from the fragment array. The titles are held in a
 * static field, so building a second adapter replaces the titles seen by every instance.
 */
package com.elnerel.poetry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnerel.poetry.fragment.DiscoveryListFragment;

public class DiscoveryPagerAdapter extends FragmentPagerAdapter {

    /**
     * This static field is shared by all instances, so the last constructor call sets it.
     */
    private static String[] titles;//标题名称
    // 创建 子fragment
    private Fragment[] fragments = {
            DiscoveryListFragment.newInstance(1),
            DiscoveryListFragment.newInstance(2),
            DiscoveryListFragment.newInstance(3),
            DiscoveryListFragment.newInstance(4)};

    public DiscoveryPagerAdapter(FragmentManager supportFragmentManager,String[] discoveryTitles) {
        super(supportFragmentManager);
        titles = discoveryTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    /**
     * 此方法（getItemPosition）是为了让添加或者删除数据后可以刷新 viewpager 内容
     */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-add every page on notifyDataSetChanged.
        // FragmentPagerAdapter then reattaches any fragment it already holds under that page's
        // tag, and calls getItem only for pages it lacks.
        return POSITION_NONE;
    }

    /**
     * 这个方法是添加指示器的标题
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

}
