/*
 * Opens a poetry page for the poetryId extra and picks its fragment by the reciteCount extra. The
 * string "0" gives PoetryBlankFragment. Anything else, including a missing extra, gives
 * PoetryListFragment.
 */
package com.elnerel.poetry.activity;

import android.content.Intent;
import android.os.Bundle;

import com.elnerel.poetry.fragment.BaseFragment;
import com.elnerel.poetry.fragment.PoetryBlankFragment;
import com.elnerel.poetry.fragment.PoetryListFragment;

public class PoetryActivity extends BaseActivity {

    private int poetryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to 0 when the intent carries no poetryId.
        poetryId = intent.getIntExtra("poetryId", 0);
        BaseFragment fr;
        if ("0".equals(intent.getStringExtra("reciteCount"))) {
            fr = PoetryBlankFragment.newInstance(poetryId);
        } else {
            fr = PoetryListFragment.newInstance(poetryId);
        }
        // The fragment is placed in the window's root content view, android.R.id.content, because
        // no layout is set here.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fr).commitAllowingStateLoss();
    }
}
