/*
 * Shows the user's works in two tabs, recitations first and poems second, over a
 * NoScrollViewPager. The intent extra "type" chooses which tab opens first.
 */
package com.elnerel.poetry.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import com.elnerel.poetry.R;
import com.elnerel.poetry.fragment.MyPoetryFragment;
import com.elnerel.poetry.fragment.MyReciteFragment;
import com.elnerel.poetry.utils.TabLayoutUtil;
import com.elnerel.poetry.widget.NoScrollViewPager;

/**
 * 我的作品；extra "type"：0 朗诵，1 诗词
 */
public class WorksActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_works);
        super.onCreate(savedInstanceState);
        super.setupBackToolbar(R.string.me_works, 0, null, 0, null);
        // A missing "type" extra defaults to 0, which opens the recitations tab.
        initView(getIntent().getIntExtra("type", 0));
    }

    private void initView(int type) {
        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.works_view_page);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.works_tab);

        // The order of these titles must match the page order in getItem: index 0 is recitations,
        // index 1 is poems.
        final String[] titles = {getString(R.string.me_recite), getString(R.string.me_peotry)};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives MyReciteFragment and any other position gives MyPoetryFragment;
                // with a count of 2, that means position 1.
                return position == 0 ? MyReciteFragment.newInstance() : MyPoetryFragment.newInstance();
            }

            @Override
            public int getCount() {
                // The page count comes from the titles array, so the tabs and pages always match
                // in number.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        // The false argument turns off auto-refresh, so the tabs do not rebuild on their own when
        // the adapter changes.
        tabLayout.setupWithViewPager(viewPager, false);
        TabLayoutUtil.setIndicatorWidth(tabLayout, 56);
        // Any type other than 1 opens tab 0; for example, type 5 opens recitations. The false
        // argument skips the scroll animation.
        viewPager.setCurrentItem(type == 1 ? 1 : 0, false);
    }
}
