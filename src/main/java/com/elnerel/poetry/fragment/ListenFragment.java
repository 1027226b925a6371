/*
 * Hosts a two-page tab screen whose pages come from PlayHistoryPagerAdapter, with one tab per
 * title string. onCreateView picks the layout and onViewCreated wires the pager and tabs. Once the
 * tabs exist, selectSecondTab lets outside code switch pages.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.PlayHistoryPagerAdapter;
import com.elnerel.poetry.utils.TabLayoutUtil;
import com.elnerel.poetry.widget.NoScrollViewPager;

/**
 * 听
 */

public class ListenFragment extends BaseFragment {

    /**
     * Set in initView and null until the view is created, which is why selectSecondTab checks it.
     */
    private TabLayout tabLayout;

    public static ListenFragment newInstance() {
        return new ListenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLayoutId(R.layout.fragment_listen);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Index 1 is the second title, my_follow. A call made before onViewCreated does nothing.
     */
    public void selectSecondTab() {
        if (tabLayout != null) {
            tabLayout.getTabAt(1).select();
        }
    }

    private void initView(View view) {
        NoScrollViewPager mViewPager = (NoScrollViewPager) view.findViewById(R.id.listen_view_page);
        // There are only two pages, so a limit of 2 keeps both page fragments alive while
        // switching.
        mViewPager.setOffscreenPageLimit(2);

        tabLayout = (TabLayout) view.findViewById(R.id.listen_tab);

        String[] titles = {getResources().getString(R.string.paly_histroy),getResources().getString(R.string.my_follow)};
        mViewPager.setAdapter(new PlayHistoryPagerAdapter(getChildFragmentManager(),titles));

        // Passing false stops the tabs from being rebuilt when the adapter's data changes.
        tabLayout.setupWithViewPager(mViewPager, false);
        TabLayoutUtil.setIndicatorWidth(tabLayout, 56);
    }


    @Override
    protected void lazyLoad() {

    }

}
