/*
 * Loads a user's profile lists (recites, poems and follows) one page at a time, each with its own
 * list, adapter and cursor. Recites and poems page by the id of the last item received, and
 * follows page by the last item's createtime string. Each result handler branches on whether its
 * list and the new page are empty: an empty first page sets status 1, a full first page creates
 * the adapter, a later empty page appends a null end marker and disables load-more, and other
 * pages are appended. Only the latest subscription is kept.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.adapter.UserFollowsAdapter;
import com.elnerel.poetry.adapter.UserPoetrysAdapter;
import com.elnerel.poetry.adapter.UserRecitesAdapter;
import com.elnerel.poetry.entity.Follow;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.FollowApiImpl;
import com.elnerel.poetry.remote.PoetryApiImpl;
import com.elnerel.poetry.remote.ReciteApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.view.UserProfileView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class UserPresenter extends UserProfileView.UserProfileBasePresenter<UserProfileView.UserProfileListContent> {

    /**
     * Each new request overwrites this field, so it holds only the most recent subscription of any
     * of the three lists.
     */
    private Disposable disposable;

    private UserRecitesAdapter recitesAdapter;

    private UserPoetrysAdapter poetriesAdapter;

    private UserFollowsAdapter followsAdapter;

    private List<Recite> recites = new ArrayList<>();

    private List<Poetry> poetries = new ArrayList<>();

    private List<Follow> follows = new ArrayList<>();

    /**
     * Id of the last recite received, sent as lastid; it is 0 before the first page.
     */
    private int reciteLastId = 0;

    private int poetryLastId = 0;

    /**
     * Passed to the API as a string as it stands; "0" before the first page.
     */
    private String followLastTime = "0";

    private ReciteApiImpl reciteApi = new ReciteApiImpl();

    private PoetryApiImpl poetryApi = new PoetryApiImpl();

    private FollowApiImpl followApi = new FollowApiImpl();

    /**
     * Loads the next page of the user's recites after reciteLastId. A userId of 0 sends no
     * request.
     */
    public void loadRecites(final int userId) {
        if (userId != 0) {

            Map<String, String> params = new HashMap<>();
            params.put("userid", String.valueOf(userId));
            params.put("lastid", String.valueOf(reciteLastId));
            Map<String, String> headers = SignUtils.sign(params);

            this.reciteApi.getReciteListByPage(userId, reciteLastId, headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object o) {
                    handleResult((Result<List<Recite>>) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    UserPresenter.this.disposable = d;
                }

                public void handleResult(Result<List<Recite>> result) {

                    // Stops the load-more spinner for every outcome before branching.
                    getView().getSwipeToLoadLayout().setLoadingMore(false);

                    List<Recite> recites = result.getData();
                    // Nothing listed and nothing received: status 1 is set and no adapter is
                    // created.
                    if (UserPresenter.this.recites.size() == 0 && recites.size() == 0) {
                        getView().getLoadingLayout().setStatus(1);
                        return;
                    }

                    if (UserPresenter.this.recites.size() == 0 && recites.size() > 0) {
                        // The cursor comes from the page's last element and is set before the
                        // items join the shared list.
                        updateReciteLastId(recites);
                        UserPresenter.this.recites.addAll(recites);
                        recitesAdapter = new UserRecitesAdapter(getView().getContext(), UserPresenter.this.recites);
                        getView().getRecyclerView().setAdapter(recitesAdapter);
                        showContent();
                        return;
                    }

                    // no more pages: disable load-more and append a null end marker
                    if (UserPresenter.this.recites.size() > 0 && recites.size() == 0) {
                        getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                        UserPresenter.this.recites.add(null);
                        recitesAdapter.notifyItemInserted(recitesAdapter.getItemCount() - 1);
                        return;
                    }

                    // Only the case of a non-empty list and a non-empty page reaches this point,
                    // so the cursor update has an element to read.
                    updateReciteLastId(recites);
                    if (recitesAdapter != null) {
                        UserPresenter.this.recites.addAll(recites);
                        // For example, 20 listed and 10 received give a size of 30, so rows 20 to
                        // 29 are inserted.
                        recitesAdapter.notifyItemRangeInserted(UserPresenter.this.recites.size() - recites.size(), recites.size());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    getView().getSwipeToLoadLayout().setLoadingMore(false);
                    final LoadingLayout layout = getView().getLoadingLayout();
                    ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View view) {
                            layout.setStatus(4);
                            // The retry reuses the unchanged cursor, so the failed page is
                            // requested again.
                            loadRecites(userId);
                        }
                    });
                }
            });
        }
    }

    public void showContent() {
        getView().getLoadingLayout().setStatus(0);
    }

    /**
     * Loads the user's poems page by page with the same branches as loadRecites, using the last
     * poetry id as the cursor. A userId of 0 sends no request.
     */
    public void loadPoetries(final int userId) {

        if (userId != 0) {

            Map<String, String> params = new HashMap<>();
            params.put("userid", String.valueOf(userId));
            params.put("lastid", String.valueOf(poetryLastId));
            Map<String, String> headers = SignUtils.sign(params);

            this.poetryApi.getPoetriesByAuthor(userId, poetryLastId, headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object o) {
                    handleResult((Result<List<Poetry>>) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    UserPresenter.this.disposable = d;
                }

                public void handleResult(Result<List<Poetry>> result) {

                    getView().getSwipeToLoadLayout().setLoadingMore(false);

                    List<Poetry> poetries = result.getData();
                    if (UserPresenter.this.poetries.size() == 0 && poetries.size() == 0) {
                        getView().getLoadingLayout().setStatus(1);
                        return;
                    }

                    if (UserPresenter.this.poetries.size() == 0 && poetries.size() > 0) {
                        updatePoetryLastId(poetries);
                        UserPresenter.this.poetries.addAll(poetries);
                        poetriesAdapter = new UserPoetrysAdapter(getView().getContext(), UserPresenter.this.poetries);
                        getView().getRecyclerView().setAdapter(poetriesAdapter);
                        // Status 0 reveals the list only after the adapter has been set.
                        showContent();
                        return;
                    }

                    // no more pages: disable load-more and append a null end marker
                    if (UserPresenter.this.poetries.size() > 0 && poetries.size() == 0) {
                        getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                        UserPresenter.this.poetries.add(null);
                        poetriesAdapter.notifyItemInserted(poetriesAdapter.getItemCount() - 1);
                        return;
                    }

                    // Reached only when both the list and the page are non-empty, so the cursor
                    // moves to the new last poem.
                    updatePoetryLastId(poetries);
                    if (poetriesAdapter != null) {
                        UserPresenter.this.poetries.addAll(poetries);
                        poetriesAdapter.notifyItemRangeInserted(UserPresenter.this.poetries.size() - poetries.size(), poetries.size());
                    }
                }

                @Override
                public void onError(Throwable e) {

                    getView().getSwipeToLoadLayout().setLoadingMore(false);
                    final LoadingLayout layout = getView().getLoadingLayout();
                    ErrorHandler.handleLoadingError(layout, e,new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View view) {
                            layout.setStatus(4);
                            // Retries with the same poetryLastId, since a failure leaves the
                            // cursor unchanged.
                            loadPoetries(userId);
                        }
                    } );
                }
            });
        }
    }

    /**
     * Loads the user's follows page by page with the same branches as loadRecites. The cursor is
     * the createtime string of the last follow received, sent as lasttime.
     */
    public void loadFollows(final int userId) {

        if (userId != 0) {

            Map<String, String> params = new HashMap<>();
            params.put("userid", String.valueOf(userId));
            params.put("lasttime", followLastTime);
            Map<String, String> headers = SignUtils.sign(params);

            this.followApi.getFollowList(userId, followLastTime, headers, new BaseObserver(getView().getContext()) {

                @Override
                public void onNext(Object o) {
                    handleResult((Result<List<Follow>>) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    UserPresenter.this.disposable = d;
                }

                public void handleResult(Result<List<Follow>> result) {

                    getView().getSwipeToLoadLayout().setLoadingMore(false);

                    List<Follow> follows = result.getData();
                    if (UserPresenter.this.follows.size() == 0 && follows.size() == 0) {
                        // Status 1 is set when there are no follows at all and nothing is listed
                        // yet.
                        getView().getLoadingLayout().setStatus(1);
                        return;
                    }

                    if (UserPresenter.this.follows.size() == 0 && follows.size() > 0) {
                        updateFollowLastTime(follows);
                        UserPresenter.this.follows.addAll(follows);
                        followsAdapter = new UserFollowsAdapter(getView().getContext(), UserPresenter.this.follows);
                        getView().getRecyclerView().setAdapter(followsAdapter);
                        showContent();
                        return;
                    }

                    // no more pages: disable load-more and append a null end marker
                    if (UserPresenter.this.follows.size() > 0 && follows.size() == 0) {
                        // Load-more is disabled so no further pages are requested after the server
                        // returns an empty page.
                        getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                        UserPresenter.this.follows.add(null);
                        followsAdapter.notifyItemInserted(followsAdapter.getItemCount() - 1);
                        return;
                    }

                    // Only a non-empty page reaches this point, so the cursor moves to the last
                    // follow's createtime.
                    updateFollowLastTime(follows);
                    if (followsAdapter != null) {
                        UserPresenter.this.follows.addAll(follows);
                        followsAdapter.notifyItemRangeInserted(UserPresenter.this.follows.size() - follows.size(), follows.size());
                    }
                }

                @Override
                public void onError(Throwable e) {

                    getView().getSwipeToLoadLayout().setLoadingMore(false);
                    final LoadingLayout layout = getView().getLoadingLayout();
                    ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View view) {
                            layout.setStatus(4);
                            loadFollows(userId);
                        }
                    });
                }
            });
        }
    }


    /**
     * Needs a non-empty list; every caller reaches this only after its page size check is above 0.
     */
    private void updateReciteLastId(List<Recite> recites) {
        reciteLastId = recites.get(recites.size() - 1).getReciteid();
    }

    private void updatePoetryLastId(List<Poetry> poetries) {
        poetryLastId = poetries.get(poetries.size() - 1).getPoetryid();
    }

    private void updateFollowLastTime(List<Follow> follows) {
        // The cursor is the createtime of the page's last element as the server ordered it, sent
        // back as the next lasttime.
        followLastTime = follows.get(follows.size() - 1).getCreatetime();
    }
}
