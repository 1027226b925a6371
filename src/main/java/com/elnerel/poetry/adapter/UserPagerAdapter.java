/*
 * Supplies one UserFragment page for each title, and each page is built for the user id given to
 * the constructor. The page count follows the length of the titles array. Because that array is
 * static, a later adapter's titles change the count and labels seen by earlier ones. getItem
 * creates a new fragment on each call.
 */
package com.elnerel.poetry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnerel.poetry.fragment.UserFragment;

/**
 * 用户活动
 */
public class UserPagerAdapter extends FragmentPagerAdapter {

    private static String[] titles;//标题名称
    private int userId;

    public UserPagerAdapter(FragmentManager fm, String[] userTitles,int userId){
        super(fm);
        titles = userTitles;
        this.userId = userId;
    }

    @Override
    public Fragment getItem(int position) {
        // Page types start at 1, so position 0 becomes type 1 and position 2 becomes type 3.
        return UserFragment.newInstance(position+1,userId);
    }

    @Override
    public int getCount() {
        // The count is taken from the static titles array, so it reflects the titles passed to the
        // most recently built adapter.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
