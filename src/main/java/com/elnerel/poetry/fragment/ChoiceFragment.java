/*
 * Shows a view pager whose pages are built by a ChoicePresenter, which reaches this fragment
 * through the MainView.ContentView getters for the pager, the loading layout and a fragment
 * manager. The presenter is created and attached in onCreate, asked to load choices each time the
 * view is created, and cancelled and dropped in onDestroy, so one presenter serves every view this
 * fragment creates.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.presenter.ChoicePresenter;
import com.elnerel.poetry.view.MainView;
import com.elnerel.poetry.widget.LoadingLayout;

public class ChoiceFragment extends BaseFragment implements MainView.ContentView{
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.choice_viewpager)
    ViewPager choice_viewpager;

    private ChoicePresenter presenter;

    public static ChoiceFragment newInstance() {
        return new ChoiceFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than with the view so that it already exists when onViewCreated
        // calls loadData.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_choice);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view triggers a fresh load while the same
        // presenter is reused.
        loadData();
    }

    private void initPresenter() {
        // The guard keeps a single attached presenter per fragment instance.
        if (presenter == null) {
            presenter = new ChoicePresenter();
            presenter.attachView(this);
        }
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePresenter();
    }

    private void releasePresenter() {
        if (presenter != null) {
            // The pending request is cancelled before the reference is dropped, so no result is
            // delivered after destruction.
            presenter.cancelRequest();
            presenter = null;
        }
    }

    private void loadData() {
        presenter.loadChoices();
    }

    @Override
    public ViewPager getViewPager() {
        return choice_viewpager;
    }

    @Override
    public FragmentManager provideFragmentManager() {
        // Returns the child manager, so any fragments created with it are nested inside this
        // fragment.
        return getChildFragmentManager();
    }

    /**
     * Left empty because loading is done from onViewCreated.
     */
    @Override
    protected void lazyLoad() {}
}
