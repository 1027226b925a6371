/*
 * Supplies a view pager with one ChoiceItemFragment per Choice in the list passed to the
 * constructor. That list is kept by reference, so the page count, page contents and item ids all
 * follow what the list holds whenever the pager asks.
 */
package com.elnerel.poetry.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnerel.poetry.entity.Choice;
import com.elnerel.poetry.fragment.ChoiceItemFragment;

import java.util.List;

public class ChoicePagerAdapter extends FragmentPagerAdapter {

    private List<Choice> choices;

    public ChoicePagerAdapter(FragmentManager fm, List<Choice> choices) {
        super(fm);
        this.choices = choices;
    }

    @Override
    public Fragment getItem(int position) {
        return ChoiceItemFragment.newInstance(choices.get(position));
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page gets a title.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from each Choice's hashCode, which the pager uses to find a fragment it
        // already made, so choices with equal hashes share an id.
        return choices.get(position).hashCode();
    }

    // Pages are always rebuilt when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
