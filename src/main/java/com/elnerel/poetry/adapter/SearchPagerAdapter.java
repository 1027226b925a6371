/*
 * Supplies a pager with two search pages for one keyword, each a SearchFragment given the page
 * position plus one, titled from the constructor's array, and kept in a shared static array.
 */
package com.elnerel.poetry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnerel.poetry.fragment.SearchFragment;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    /**
     * Static, so each new adapter replaces the titles for all instances; it needs at least two
     * entries.
     */
    private static String[] titles;//标题名称
    public static SearchFragment[] searchFragments = new SearchFragment[2];
    private String keyword;

    public SearchPagerAdapter(FragmentManager supportFragmentManager, String[] searchTitles, String keyword) {
        super(supportFragmentManager);
        titles = searchTitles;
        this.keyword = keyword;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives type 1 and position 1 gives type 2; the new fragment overwrites that
        // slot.
        searchFragments[position] = SearchFragment.newInstance(position+1,keyword);
        return searchFragments[position];
    }

    @Override
    public int getCount() {
        // Always 2, the fixed array length.
        return searchFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting no page as kept makes notifyDataSetChanged remove and re-add every page.
        return POSITION_NONE;
    }
}
