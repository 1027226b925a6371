/*
 * Lets the user search for a poem to recite by hosting a SearchFragment in a frame below the
 * toolbar. The toolbar's search icon and the keyboard's search action both call search(), which
 * passes the current field text to the fragment. The fragment is first looked up by tag, so a
 * recreated activity reuses the restored instance instead of adding a second one.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.fragment.SearchFragment;

/**
 * 换一首：搜索并选择要朗诵的诗词（复用搜索页的诗词列表）
 */
public class SearchPoetryActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "SearchPoetryFragment";

    private EditText search_text;
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_search_poetry);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        search_text = (EditText) findViewById(R.id.search_text);
        // The toolbar gets no title (0), a search icon whose click runs search(), and no second
        // action.
        super.setupBackToolbar(
                0,
                R.drawable.search,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search();
                    }
                },
                0,
                null);
        search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. The keyboard is hidden before
                // searching, and returning true consumes the event; any other action returns false
                // and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                    return true;
                }
                return false;
            }
        });

        // After recreation, the fragment manager brings back the fragment under this tag. Adding a
        // new one unconditionally would stack two fragments in the frame.
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (searchFragment == null) {
            // The fragment is built with the field's text at creation time, which is normally
            // still empty.
            searchFragment = SearchFragment.newInstance(1, String.valueOf(search_text.getText()));
            // commitAllowingStateLoss avoids an exception if the state has already been saved, at
            // the cost that this add may not survive a later restore.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_poetry_frame, searchFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
        // 不在 ViewPager 中：直接设为可见，视图创建后 BaseFragment 调用 lazyLoad 加载诗词
        searchFragment.setUserVisibleHint(true);
    }

    private void search() {
        // The text goes to the same fragment instance found or created in initViews, so initViews
        // must run before any search.
        searchFragment.search(String.valueOf(search_text.getText()));
    }
}
