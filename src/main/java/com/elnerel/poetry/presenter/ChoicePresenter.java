/*
 * Fetches the current user's featured entries and shows them as pages in the content view's
 * ViewPager. loadChoices signs a uid parameter, calls the API and, on success, builds a new
 * ChoicePagerAdapter from the returned list. On failure, ErrorHandler puts a retry on the loading
 * layout, and that retry calls loadChoices again. The subscription saved in onSubscribe is what
 * cancelRequest disposes.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.adapter.ChoicePagerAdapter;
import com.elnerel.poetry.view.MainView.ContentView;
import com.elnerel.poetry.view.MainView.MainPresenter;
import com.elnerel.poetry.entity.Choice;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.ChoiceApi;
import com.elnerel.poetry.remote.ChoiceApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 获取精选列表
 */

public class ChoicePresenter extends MainPresenter<ContentView>{

    /**
     * Replaced with a new instance on every successful load.
     */
    private ChoicePagerAdapter adapter;
    private ChoiceApi choiceApi = new ChoiceApiImpl();
    /**
     * Holds only the latest request's subscription, so a retry overwrites the previous one.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * 获取精选列表
     */
    public void loadChoices() {
        int userId = UserSession.getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(userId));
        Map<String, String> utilParams = SignUtils.sign(params);
        choiceApi.getChoices(userId, utilParams, new BaseObserver(getView().getContext()){
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                super.onSubscribe(d);
                // Stored so cancelRequest can stop this request.
                disposable = d;
            }

            @Override
            public void onNext(Object value) {
                onSuccess((Result<List<Choice>>) value);
            }

            public void onSuccess(Result<List<Choice>> result) {
                List<Choice> data = result.getData();
                // Keeps every page alive off screen. With 5 choices the limit is 5, so no page is
                // rebuilt while swiping.
                getView().getViewPager().setOffscreenPageLimit(data.size());
                adapter = new ChoicePagerAdapter(getView().provideFragmentManager(), data);
                getView().getViewPager().setAdapter(adapter);
                // The loading layout is switched to status 0 only after the adapter is attached.
                getView().getLoadingLayout().setStatus(0);
            }

            @Override
            public void onError(Throwable e) {
                final LoadingLayout layout = getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                    @Override
                    public void onRetry(View v) {
                        // The layout is set to status 4 before loadChoices runs again, which signs
                        // a fresh uid parameter and replaces the stored subscription.
                        layout.setStatus(4);
                        loadChoices();
                    }
                });
            }
        });
    }

    /**
     * 取消订阅
     */
    public void cancelRequest(){
        dispose(disposable);
    }
}
