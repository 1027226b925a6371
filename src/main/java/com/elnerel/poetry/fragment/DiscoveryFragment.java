/*
 * Sets up four discovery tabs: titles come from string resources, and a NoScrollViewPager gets its
 * pages from a DiscoveryPagerAdapter built on the child fragment manager. The TabLayout is then
 * linked to the pager, and the tab spacing is adjusted.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.DiscoveryPagerAdapter;
import com.elnerel.poetry.utils.TabLayoutUtil;
import com.elnerel.poetry.widget.NoScrollViewPager;

public class DiscoveryFragment extends BaseFragment{
    @BindView(R.id.discovery_tab)
    TabLayout mTabLayout;
    @BindView(R.id.discovery_viewpager)
    NoScrollViewPager mViewPager;
    /**
     * Fixed at four entries, one per tab; the adapter receives this same array.
     */
    private String[] titles = new String[4];

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_discovery);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initTabs needs the bound tab and pager views.
        initTabs();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initTabs() {
        titles[0] = getContext().getResources().getString(R.string.discovery_title_1);
        titles[1] = getContext().getResources().getString(R.string.discovery_title_2);
        titles[2] = getContext().getResources().getString(R.string.discovery_title_3);
        titles[3] = getContext().getResources().getString(R.string.discovery_title_4);
        // A limit equal to the tab count (4) covers the three other pages, so pages stay alive
        // when switching tabs.
        mViewPager.setOffscreenPageLimit(titles.length);
        mViewPager.setAdapter(new DiscoveryPagerAdapter(getChildFragmentManager(), titles));
        mTabLayout.setupWithViewPager(mViewPager,false); // 适配器变化时不自动刷新Tab
        TabLayoutUtil.adjustTabLayout(mTabLayout, 15); // 调整位置
    }

    @Override
    protected void lazyLoad() {}
}
