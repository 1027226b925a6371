/*
 * Provides a two-tab search screen. The tabs, titled from two string resources, sit over a
 * NoScrollViewPager fed by SearchPagerAdapter. Both the toolbar search icon and the keyboard's
 * search action read the text field and run the query on the fragment that the selected tab's
 * position indexes in the adapter's static searchFragments array. Once the tabs exist, the
 * indicator strip is respaced by reaching into TabLayout's private strip, and finishing the screen
 * hides the keyboard when it appears to be open.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.SearchPagerAdapter;
import com.elnerel.poetry.widget.NoScrollViewPager;

import java.lang.reflect.Field;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_tab)
    TabLayout mTabLayout;
    @BindView(R.id.search_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.search_text)
    EditText search_text;

    private SearchPagerAdapter pagerAdapter;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        setLayoutId( R.layout.activity_search );
        super.onCreate( savedInstanceState );
        initViews();
    }

    private void initViews() {
        super.setupBackToolbar(
                0,
                R.drawable.search,
                new View.OnClickListener() {
                    @Override
                    public void onClick( final View v ) {
                        // 在当前选中的页面中搜索
                        SearchPagerAdapter.searchFragments[
                                mTabLayout.getSelectedTabPosition()]
                                .search( String.valueOf( search_text.getText() ) );
                    }
                },
                0,
                null );
        search_text.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                // Only the keyboard's search key is consumed, and returning false for other
                // actions leaves them to default handling. The keyboard is hidden before the
                // search runs.
                if ( actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    InputMethodManager imm =
                            (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE );
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS );
                    // Same lookup as the toolbar button: the selected tab position indexes
                    // searchFragments, so tab order and array order must match.
                    SearchPagerAdapter.searchFragments[
                            mTabLayout.getSelectedTabPosition()]
                            .search( String.valueOf( search_text.getText() ) );
                    return true;
                }
                return false;
            }
        } );

        String[] titles = {
                getResources().getString( R.string.me_peotry ),
                getResources().getString( R.string.reciter ) };
        // The adapter also receives the field's current text as a starting query.
        pagerAdapter = new SearchPagerAdapter(
                getSupportFragmentManager(),
                titles,
                String.valueOf( search_text.getText() ) );
        mViewPager.setAdapter( pagerAdapter );
        mTabLayout.setupWithViewPager( mViewPager );
        // Posting queues the respacing on the UI thread, so it runs after setupWithViewPager and
        // the current work have finished.
        mTabLayout.post( new Runnable() {
            @Override public void run() {
                // Applies 55 dp on each side of every tab.
                setTabIndicatorPadding( mTabLayout, 55, 55 );
            }
        } );
    }

    /**
     * 设置指示器两边的空间
     */
    public void setTabIndicatorPadding( TabLayout tabLayout, int start, int end ) {
        Class<?> tabLayoutClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // "mTabStrip" is TabLayout's private strip, which holds one child view per tab, so
            // reading it depends on that internal field name.
            tabStrip = tabLayoutClass.getDeclaredField( "mTabStrip" );
        } catch ( NoSuchFieldException e ) {
            e.printStackTrace();
        }
        tabStrip.setAccessible( true );
        LinearLayout layout = null;
        try {
            layout = (LinearLayout) tabStrip.get( tabLayout );
        } catch ( IllegalAccessException e ) {
            e.printStackTrace();
        }
        // Converts dp to px with the system display metrics, e.g. 55 dp at density 3.0 gives 165
        // px, truncated by the int cast.
        int startMarginPx =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        start,
                        Resources.getSystem().getDisplayMetrics() );
        int endMarginPx =
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        end,
                        Resources.getSystem().getDisplayMetrics() );
        for ( int i = 0; i < layout.getChildCount(); i++ ) {
            View child = layout.getChildAt( i );
            child.setPadding( 0, 0, 0, 0 );
            // A width of 0 with weight 1 gives every tab an equal share of the strip, and the
            // margins are taken out of each share.
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            1 );
            params.leftMargin = startMarginPx;
            params.rightMargin = endMarginPx;
            child.setLayoutParams( params );
            child.invalidate();
        }
    }

    /**
     * The keyboard is hidden after super.finish, while the window can still be measured.
     */
    @Override
    public void finish() {
        super.finish();
        hideKeyboard();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if ( isKeyboardVisible() ) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService( INPUT_METHOD_SERVICE );
            // toggleSoftInput flips the current state, so it is called only when the keyboard is
            // judged visible; otherwise it would open the keyboard.
            imm.toggleSoftInput( InputMethodManager.SHOW_IMPLICIT,
                    InputMethodManager.HIDE_NOT_ALWAYS );
        }
    }

    /**
     * 判定键盘是否可见
     */
    private boolean isKeyboardVisible() {
        int allHeight = getWindow().getDecorView().getHeight();
        int screenHeight = 0;
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame( rect );
        screenHeight = rect.bottom;
        // Treats the keyboard as open when the visible frame ends above two thirds of the decor
        // height. For example, a 1920 px decor gives 1280, so a frame bottom of 1100 counts as
        // visible. Multiplying before dividing keeps integer precision.
        if ( allHeight * 2 / 3 > screenHeight ) {
            return true;
        }
        return false;
    }
}
