/*
 * Base class for fragments that inflate a layout chosen through layoutId, bind its views with
 * ButterKnife and put off loading data until the view exists and the fragment is visible.
 * onViewCreated and setUserVisibleHint each set a flag and call tryLoadData, which runs lazyLoad
 * once both flags are true. It also has helpers that start activities and finish the hosting
 * activity.
 */
package com.elnerel.poetry.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    private Unbinder binder;
    private boolean isViewCreated;
    private boolean isVisibleToUser;

    @LayoutRes
    public int layoutId = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass must set layoutId before this runs, as BlankFragment does with setLayoutId;
        // zero means unset and throws.
        if (layoutId == 0) throw new Resources.NotFoundException();
        View view = inflater.inflate(layoutId, null);
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        tryLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            this.isVisibleToUser = true;
            tryLoadData();
        } else {
            this.isVisibleToUser = false;
        }
    }

    private void tryLoadData() {
        // The two events can come in either order, so whichever arrives second triggers the load.
        if (isViewCreated && isVisibleToUser) {
            lazyLoad();
            // Both flags are cleared, so a later visible hint alone does not reload; lazyLoad runs
            // again only after the view is created again and the fragment is visible again.
            isViewCreated = false;
            isVisibleToUser = false;
        }
    }

    /**
     * 懒加载
     */
    protected abstract void lazyLoad();

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * 打开活动的方法
     *
     * @param c        activity
     * @param isFinish 是否销毁当前页面
     */
    public void openActivity(Class<? extends Activity> c, boolean isFinish) {
        Intent intent = new Intent(getContext(), c);
        startActivity(intent);
        // The cast assumes the fragment's context is an Activity.
        if (isFinish) {
            ((Activity) getContext()).finish();
        }
    }

    /**
     * 打开活动的方法
     *
     * @param c        activity
     * @param isFinish 是否销毁当前页面
     */
    public void openActivityWithBundle(Class<? extends Activity> c, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(getContext(), c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        if (isFinish) {
            ((Activity) getContext()).finish();
        }
    }

    public void finishActivity() {
        ((Activity) getContext()).finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // binder is still null if onCreateView never ran.
        if (binder != null) {
            binder.unbind();
        }
    }
}
