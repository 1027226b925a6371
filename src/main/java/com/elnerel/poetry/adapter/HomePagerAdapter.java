/*
 * Supplies the five home pages in a fixed order from a public static array. That array is filled
 * once when the class is initialised, so every adapter instance, and any other class that reads
 * the array, shares the same fragment objects. No page titles are given. As in the other pagers,
 * returning POSITION_NONE forces the pages to be re-added whenever the data set changes.
 */
package com.elnerel.poetry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnerel.poetry.fragment.BlankFragment;
import com.elnerel.poetry.fragment.ChoiceFragment;
import com.elnerel.poetry.fragment.DiscoveryFragment;
import com.elnerel.poetry.fragment.ListenFragment;
import com.elnerel.poetry.fragment.MeFragment;

public class HomePagerAdapter extends FragmentPagerAdapter {
    // 创建 子fragment
    public static Fragment[] fragments = new Fragment[]{
            ChoiceFragment.newInstance(),
            DiscoveryFragment.newInstance(),
            BlankFragment.newInstance(),
            ListenFragment.newInstance(),
            MeFragment.newInstance()
    };

    public HomePagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // The same stored instance is returned for a given position on every call, because the
        // array is static.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }
}
