/*
 * Runs a search screen with two tabs, poems and reciting users. It fetches each list through the
 * remote APIs, keeps the results in lists the presenter owns, and hands those lists to
 * RecyclerView adapters on the view. Searches page by an offset that grows by the number of items
 * received. A keyword change resets the offset, the list and the end flag so the next call starts
 * over, and an empty page after the first one closes paging by disabling load-more and appending
 * one null entry. Every subscription goes into one CompositeDisposable, which release() disposes
 * along with the push API's disposable.
 */
package com.elnerel.poetry.presenter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.SearchPoetryItemAdapter;
import com.elnerel.poetry.adapter.SearchReciterItemAdapter;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.entity.ReciteUser;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.FollowApi;
import com.elnerel.poetry.remote.FollowApiImpl;
import com.elnerel.poetry.remote.MessageApi;
import com.elnerel.poetry.remote.MessageApiImpl;
import com.elnerel.poetry.remote.PoetryApi;
import com.elnerel.poetry.remote.PoetryApiImpl;
import com.elnerel.poetry.remote.ReciteApi;
import com.elnerel.poetry.remote.ReciteApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.PoetryReaderView;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class SearchPresenter
        extends PoetryReaderView.PoetryReaderBasePresenter<PoetryReaderView.PoetryReaderContent> {

    // last searched keywords, shared by all instances
    private static String searchKeyword;

    /**
     * Static like searchKeyword, so it outlives any one presenter. A new instance searching the
     * same word skips the reset branch, but its own offset and list already start at 0 and empty.
     * showViewState also reads this value for the no-reciter title and text.
     */
    private static String reciterKeyword;

    /**
     * Collects every subscription this presenter makes, so release() can cancel all of them in one
     * call.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Number of poems received so far for the current keyword, sent as datacountid. For example,
     * two pages of 10 make it 20 for the third request.
     */
    private int poetryOffset = 0;

    /**
     * Number of reciters received so far for the current keyword, sent as datacountid in
     * searchReciter; it is reset to 0 when the keyword changes.
     */
    private int reciterOffset = 0;

    /**
     * A new adapter is built on each first search page and in loadSearchTab type 1; load-more
     * pages only notify this instance of inserted rows.
     */
    private SearchPoetryItemAdapter poetryAdapter;

    private SearchReciterItemAdapter reciterAdapter;

    /**
     * The one list object every poetry adapter wraps. It is cleared and refilled in place, never
     * replaced, so an adapter sees changes once notified; it may end with a null end marker.
     */
    private List<Poetry> poetries = new ArrayList<>();

    private List<ReciteUser> reciters = new ArrayList<>();

    /**
     * Set once the null end marker has been added, so further empty pages do not add a second one;
     * it is cleared on a keyword change.
     */
    private boolean poetryEnd = false;

    private boolean reciterEnd = false;

    private PoetryApi poetryApi = new PoetryApiImpl();

    private ReciteApi reciterApi = new ReciteApiImpl();

    private FollowApi followApi = new FollowApiImpl();

    /**
     * Used only for the follow notification; release() disposes its disposable separately from the
     * shared composite.
     */
    private MessageApi pushApi = new MessageApiImpl();

    /**
     * Alias of this for use inside the anonymous observers, where this refers to the observer.
     */
    private SearchPresenter presenter = this;

    /**
     * Fills the list with default content for a tab. Type 1 loads all poems; any other value loads
     * reciting users for the session's user id. A non-empty result replaces the shared list and
     * gets a new adapter, and an empty one switches the view to the no-result panel. Only the
     * reciter branch overrides onError with a retry.
     */
    public void loadSearchTab(final int type) {
        if (type == 1) {
            // The raw BaseObserver delivers Object to onNext, so each handler casts it to the
            // Result type it expects.
            this.poetryApi.getAllPoetry(new BaseObserver(getView().getContext()) {
                @Override
                public void onNext(Object o) {
                    handleResult((Result<List<Poetry>>) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    // super runs first so BaseObserver also receives the disposable before it is
                    // added to the composite.
                    super.onSubscribe(d);
                    SearchPresenter.this.disposable.add(d);
                }

                public void handleResult(Result<List<Poetry>> result) {
                    List<Poetry> poetries = result.getData();
                    // Status 0 is set before the size check, so both the list branch and the
                    // no-result branch leave the loading layout in that state.
                    getView().getLoadingLayout().setStatus(0);
                    if (poetries.size() > 0) {
                        // clear plus addAll keeps the same list instance, so the new adapter and
                        // later search paging share one list.
                        presenter.poetries.clear();
                        presenter.poetries.addAll(poetries);
                        poetryAdapter = new SearchPoetryItemAdapter(getView().getContext(), presenter.poetries);
                        getView().getRecyclerView().setAdapter(poetryAdapter);
                    } else {
                        showViewState("showNoPoetry");
                    }
                }
            });
        } else {
            int userId = UserSession.getUserId();
            Map<String, String> params = new HashMap<>();
            params.put("userid", String.valueOf(userId));
            // Only userid is signed; the same id is also passed to getReciteUsers as its own
            // argument.
            Map<String, String> headers = SignUtils.sign(params);
            this.reciterApi.getReciteUsers(userId, headers, new BaseObserver(getView().getContext()) {
                @Override
                public void onNext(Object o) {
                    handleResult((Result<List<ReciteUser>>) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    SearchPresenter.this.disposable.add(d);
                }

                public void handleResult(Result<List<ReciteUser>> result) {
                    List<ReciteUser> reciters = result.getData();
                    getView().getLoadingLayout().setStatus(0);
                    if (reciters.size() > 0) {
                        presenter.reciters.clear();
                        presenter.reciters.addAll(reciters);
                        reciterAdapter = new SearchReciterItemAdapter(getView().getContext(), presenter.reciters, presenter);
                        getView().getRecyclerView().setAdapter(reciterAdapter);
                    } else {
                        showViewState("showNoReciter");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    final LoadingLayout layout = getView().getLoadingLayout();
                    ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View view) {
                            // Status 4 is set again before the repeat call, the same value the
                            // search methods set while their list is empty.
                            layout.setStatus(4);
                            // Retries with the tab type captured as final, so the same branch runs
                            // again.
                            loadSearchTab(type);
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads one page of poems matching the keyword. The first call for a new keyword starts at
     * offset 0, and calling again with the same keyword fetches the next page from the current
     * offset. The result goes through four cases on offset zero or not and page empty or not. For
     * example, a new keyword returns 10 poems, so the offset becomes 10 and a new adapter shows
     * them; the next call sends datacountid 10, and if that page is empty a null is appended (list
     * size 11) and load-more is turned off.
     */
    public void searchPoetry(String keyword) {

        // keyword must be non-null because equals is called on it. searchKeyword is null before
        // the first search, which simply counts as a change.
        if (!keyword.equals(searchKeyword)) {
            searchKeyword = keyword;
            poetryOffset = 0;
            poetries.clear();
            poetryEnd = false;
            // Load-more is re-enabled because reaching the end of an earlier keyword turns it off.
            getView().getSwipeToLoadLayout().setLoadMoreEnabled(true);
        }

        // Status 4 is shown only while nothing is listed, so a load-more page does not cover the
        // rows already shown.
        if (poetries.size() == 0) {
            getView().getLoadingLayout().setStatus(4);
        }

        Map<String, String> params = new HashMap<>();
        params.put("condition", String.valueOf(keyword));
        params.put("datacountid", String.valueOf(poetryOffset));
        // The headers sign exactly the params map that is sent with the request.
        Map<String, String> headers = SignUtils.sign(params);

        this.poetryApi.searchPoetry(params, headers, new BaseObserver(getView().getContext()) {
            @Override
            public void onNext(Object o) {
                handleResult((Result<List<Poetry>>) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                SearchPresenter.this.disposable.add(d);
            }

            public void handleResult(Result<List<Poetry>> result) {
                // Ends any running load-more animation before a branch can return early.
                stopLoadingMore();
                List<Poetry> poetries = result.getData();
                // Empty first page: the list panel is replaced by the no-result panel, which
                // quotes searchKeyword.
                if (poetryOffset == 0 && poetries.size() == 0) {
                    getView().getLoadingLayout().setStatus(0);
                    showViewState("showNoPoetry");
                    return;
                }
                if (poetryOffset != 0 && poetries.size() == 0) {
                    // no more pages: disable load-more and append a null end marker once
                    if (!poetryEnd) {
                        getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                        presenter.poetries.add(null);
                        // After the add, the item count minus one is the index of the null, so the
                        // adapter inserts exactly that row.
                        poetryAdapter.notifyItemInserted(poetryAdapter.getItemCount() - 1);
                        poetryEnd = true;
                    }
                    return;
                }
                // appendPoetries only advances the offset by the page size; the addAll below does
                // the list append. The list is empty here after a keyword reset or an earlier
                // empty first page, so a new adapter is set.
                if (poetryOffset == 0 && poetries.size()>0) {
                    showViewState("showList");
                    appendPoetries(poetries);
                    presenter.poetries.addAll(poetries);
                    poetryAdapter = new SearchPoetryItemAdapter(getView().getContext(), presenter.poetries);
                    getView().getRecyclerView().setAdapter(poetryAdapter);
                    getView().getLoadingLayout().setStatus(0);
                    return;
                }
                if (poetryOffset != 0 && poetries.size()>0) {
                    appendPoetries(poetries);
                    if (poetryAdapter != null) {
                        presenter.poetries.addAll(poetries);
                        // The start index is the size after the append minus the page size. For
                        // example, 10 listed plus 5 new gives 15, so rows 10 to 14 are inserted.
                        poetryAdapter.notifyItemRangeInserted(presenter.poetries.size() - poetries.size(), poetries.size());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                stopLoadingMore();
                final LoadingLayout layout = getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                    @Override
                    public void onRetry(View view) {
                        layout.setStatus(4);
                        // Retries with the static searchKeyword, which the method set to the
                        // keyword of the failed call.
                        searchPoetry(searchKeyword);
                    }
                });
            }
        });

    }


    /**
     * Switches between the list and the message panel. "showList" shows the swipe list and hides
     * the container, and "showNoPoetry" fills the container with the quoted searchKeyword and the
     * sorry_sub_2 text. Any other value is treated as the reciter case.
     */
    private void showViewState(String type) {
        if ("showList".equals(type)) {
            getView().getContainerLayout().setVisibility(View.GONE);
            getView().getSwipeToLoadLayout().setVisibility(View.VISIBLE);
        } else if ("showNoPoetry".equals(type)) {
            getView().getSwipeToLoadLayout().setVisibility(View.GONE);
            getView().getContainerLayout().setVisibility(View.VISIBLE);
            getView().getContentTextView().setVisibility(View.VISIBLE);
            getView().getTitleTextView().setText("“" + searchKeyword + "”");
            String title = getView().getContext().getResources().getString(R.string.sorry_sub_2);
            getView().getContentTextView().setText(title, TextView.BufferType.NORMAL);
        } else {
            getView().getSwipeToLoadLayout().setVisibility(View.GONE);
            getView().getContainerLayout().setVisibility(View.VISIBLE);
            getView().getContentTextView().setVisibility(View.VISIBLE);
            getView().getTitleTextView().setText("“" + reciterKeyword + "”");
            String content = getView().getContext().getResources().getString(R.string.sorry_sub_1);
            // String.replace is literal, not a regex, so every "$" in the resource text becomes
            // the reciter keyword.
            content = content.replace("$",reciterKeyword);
            getView().getContentTextView().setText(content, TextView.BufferType.NORMAL);
        }
    }

    // stops the load-more indicator if it is running
    private void stopLoadingMore() {
        if (this.getView().getSwipeToLoadLayout().isLoadingMore()) {
            this.getView().getSwipeToLoadLayout().setLoadingMore(false);
        }
    }

    /**
     * Pages reciting users the same way searchPoetry pages poems, with the same offset, reset and
     * end-marker rules. It also signs and sends the session's user id.
     */
    public void searchReciter(String keyword) {

        if (!keyword.equals(reciterKeyword)) {
            this.getView().getSwipeToLoadLayout().setLoadMoreEnabled(true);
            reciterKeyword = keyword;
            reciterOffset = 0;
            reciterEnd = false;
            reciters.clear();
        }

        if (this.reciters.size() == 0) {
            getView().getLoadingLayout().setStatus(4);
        }
        Map<String, String> params = new HashMap<>();
        params.put("condition", String.valueOf(keyword));
        params.put("datacountid", String.valueOf(reciterOffset));
        params.put("userid", String.valueOf(UserSession.getUserId()));
        // userid is part of the signed params, so the headers cover all three values sent.
        Map<String, String> headers = SignUtils.sign(params);

        this.reciterApi.searchReciteUsers(params, headers, new BaseObserver(getView().getContext()) {
            @Override
            public void onNext(Object o) {
                handleResult((Result<List<ReciteUser>>) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                SearchPresenter.this.disposable.add(d);
            }

            public void handleResult(Result<List<ReciteUser>> result) {
                stopLoadingMore();
                List<ReciteUser> reciters = result.getData();
                // Status 0 is set here for every result before the branches, so the first-page
                // branch below does not need to set it again.
                getView().getLoadingLayout().setStatus(0);
                if (reciterOffset == 0 && reciters.size() == 0) {
                    getView().getLoadingLayout().setStatus(0);
                    showViewState("showNoReciter");
                    return;
                }
                if (reciterOffset != 0 && reciters.size() == 0) {
                    // no more pages: disable load-more and append a null end marker once
                    if (!reciterEnd) {
                        getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
                        // This null is the end marker, so updateSubscribeState has to skip null
                        // entries.
                        presenter.reciters.add(null);
                        reciterAdapter.notifyItemInserted(reciterAdapter.getItemCount() - 1);
                        reciterEnd = true;
                    }
                    return;
                }
                // The offset grows by the page size, and then a new adapter is built over the
                // shared list with this presenter passed in.
                if (reciterOffset == 0 && reciters.size() > 0) {
                    showViewState("showList");
                    appendReciters(reciters);
                    presenter.reciters.addAll(reciters);
                    reciterAdapter = new SearchReciterItemAdapter(getView().getContext(), presenter.reciters, presenter);
                    getView().getRecyclerView().setAdapter(reciterAdapter);
                    return;
                }
                if (reciterOffset != 0 && reciters.size() > 0) {
                    appendReciters(reciters);
                    if (reciterAdapter != null) {
                        presenter.reciters.addAll(reciters);
                        // For example, 20 reciters listed and 8 arrive, so the size becomes 28 and
                        // rows 20 to 27 are inserted.
                        reciterAdapter.notifyItemRangeInserted(presenter.reciters.size() - reciters.size(), reciters.size());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                stopLoadingMore();
                final LoadingLayout layout = getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                    @Override
                    public void onRetry(View view) {
                        layout.setStatus(4);
                        // Retries with the static reciterKeyword, which was set to the keyword of
                        // the failed call.
                        searchReciter(reciterKeyword);
                    }
                });
            }
        });
    }

    /**
     * Flips the button's selected state before the request and sends the new state, where selected
     * means "y". With no logged-in user, nothing is sent, the button is left unchanged and the
     * view's onNotLogin runs. On a result, it posts event 1 with subUserId and isSubscribe; when
     * the user is now following, it also sends a type "3" push message naming the current user.
     */
    public void toggleFollow(final int userId, final ImageButton button) {
        final LoginUser user = UserSession.getLoginUser();
        if (user != null) {
            String isFollowed = "n";
            if (button.isSelected()) {
                button.setSelected(false);
            } else {
                button.setSelected(true);
                isFollowed = "y";
            }
            Map<String, String> params = new HashMap<>();
            params.put("isfollow", isFollowed);
            params.put("subuserid", String.valueOf(userId));
            Map<String, String> headers = SignUtils.sign(params);
            // The token is added after signing, so it is not part of the signed parameters.
            headers.put("Authorization", user.getToken());

            this.followApi.follow(isFollowed, userId, headers, new BaseObserver(getView().getContext()) {
                @Override
                public void onNext(Object o) {
                    handleResult((Result) o);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    SearchPresenter.this.disposable.add(d);
                }

                public void handleResult(Result result) {
                    Map<String,Object> args = new HashMap<>();
                    args.put("subUserId",userId);
                    // This reads the button at result time, which is 1 for the state just set to
                    // followed and 0 for unfollowed, unless the button changed again in between.
                    args.put("isSubscribe",button.isSelected()?1:0);
                    EventBusHelper.post(1,"更新关注按钮状态",args);

                    // notify the followed user
                    if (button.isSelected()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("userid", String.valueOf(userId));
                        params.put("type", "3");
                        params.put("pushuserid", String.valueOf(user.getUserid()));
                        params.put("pushnickname", user.getNickname());

                        Map<String, String> headers = SignUtils.sign(params);
                        // This call gets no observer here; release() disposes
                        // pushApi.getDisposable() on its own.
                        pushApi.sendMessage(params, headers);
                    }

                }

            });


        } else {
            this.getView().onNotLogin();
        }

    }

    /**
     * Sets isSubscribe on every listed reciter whose id matches, skipping the null end marker, and
     * then redraws the whole list. An empty list does nothing.
     */
    public void updateSubscribeState(int userId, int isSubscribe) {
        if(reciters.size()>0) {
            for (ReciteUser item: reciters) {
                if (item != null && item.getReciteuserid() == userId) {
                    item.setIsSubscribe(isSubscribe);
                }
            }
            if(reciterAdapter!=null) {
                reciterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The offset counts items, not pages. For example, 0 plus a page of 20 gives 20.
     */
    private void appendPoetries(List<Poetry> poetries) {
        this.poetryOffset += poetries.size();
    }

    private void appendReciters(List<ReciteUser> reciters) {
        this.reciterOffset += reciters.size();
    }

    /**
     * Cancels all search, tab and follow requests held in the composite, plus the push message
     * subscription.
     */
    public void release() {
        dispose(disposable);
        dispose(pushApi.getDisposable());
    }
}
