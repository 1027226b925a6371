/*
 * Drives a poem detail body that shows the poem, its favourite state, and a RecyclerView of its
 * recitations with swipe-to-load paging. loadRecites pages with a cursor: lastId starts at 0, and
 * each non-empty page moves it to the reciteid of that page's last item. The list recites is
 * shared with the adapter, which is created on the first non-empty page and afterwards only told
 * about insertions. Every request is signed with SignUtils.sign, and its subscription goes into
 * one CompositeDisposable that cancelRequests passes to dispose.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.adapter.PoetryRecitesAdapter;
import com.elnerel.poetry.view.PoetryDetailView.AdapterPresenter;
import com.elnerel.poetry.view.PoetryDetailView.PoetryBodyContent;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.CollectionApi;
import com.elnerel.poetry.remote.CollectionApiImpl;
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
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class PoetryRecitesPresenter extends AdapterPresenter<PoetryBodyContent>
{
	private PoetryRecitesAdapter adapter;
	/**
	 * Sent as lastid. It is 0 for the first page and then the reciteid of the last item of the
	 * latest non-empty page.
	 */
	private int lastId = 0;
	/**
	 * The same list instance is handed to the adapter. Items are added here, and the adapter is
	 * then told which positions changed.
	 */
	private List<Recite> recites = new ArrayList<>();

    private PoetryApi poetryApi;
    private ReciteApi reciteListApi;
	private CollectionApi favoriteApi;
	private MessageApi pushApi;
    /**
     * Gathers the subscription of every request started here, so that cancelRequests can hand them
     * all over in one call.
     */
    private CompositeDisposable disposable = new CompositeDisposable();


    public PoetryRecitesPresenter()
    {
        super();
        poetryApi = new PoetryApiImpl();
        reciteListApi = new ReciteApiImpl();
		favoriteApi = new CollectionApiImpl();
		pushApi = new MessageApiImpl();
    }

    public void loadPoetry(final int poetryId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("poetryid", String.valueOf(poetryId));
        Map<String, String> headers = SignUtils.sign(params);
        poetryApi.getPoetry(poetryId, headers, new BaseObserver<Result<Poetry>>(getView().getContext(), getView().getLoadingLayout())
        {
            @Override
            public void onNext(Result<Poetry> result)
            {
                handleResult(result);
            }

            @Override
            public void onSubscribe(Disposable d)
            {
                super.onSubscribe(d);
                disposable.add(d);
            }

            public void handleResult(Result<Poetry> result)
            {
                PoetryRecitesPresenter.this.getView().showPoetryDetail(result.getData());
            }

            @Override
            public void onError(Throwable e)
            {
                final LoadingLayout loadingLayout = PoetryRecitesPresenter.this.getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(loadingLayout, e, new LoadingLayout.RetryListener()
                {
                    @Override
                    public void onRetry(View view)
                    {
                        // One retry reloads the whole screen: the poem, the next recitation page
                        // from the current lastId, and the favourite state. Status 4 is set on the
                        // layout first.
                        loadingLayout.setStatus(4);
                        loadPoetry(poetryId);
                        loadRecites(poetryId);
						loadFavoriteStatus(poetryId);
                    }
                });
            }
        });
    }

    public void loadRecites(final int poetryId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("poetryid", String.valueOf(poetryId));
        params.put("lastid", String.valueOf(lastId));
        Map<String, String> headers = SignUtils.sign(params);

        reciteListApi.getRecites(poetryId, lastId, headers, new BaseObserver<Result<List<Recite>>>(getView().getContext())
        {
            @Override
            public void onNext(Result<List<Recite>> result)
            {
                handleResult(result);
            }

            @Override
            public void onSubscribe(Disposable d)
            {
                super.onSubscribe(d);
                disposable.add(d);
            }

            public void handleResult(Result<List<Recite>> result)
            {
                // The swipe-to-load spinner is stopped before any branch, so it clears whether the
                // page is empty or not; onError does the same.
                PoetryRecitesPresenter.this.getView().getSwipeToLoadLayout().setLoadingMore(false);
                List<Recite> newRecites = result.getData();
                // There are four cases, chosen by old and new sizes. If both are empty, the
                // loading layout gets status 1. A first non-empty page builds the adapter. An
                // empty later page ends paging. Any other page is appended.
                if (recites.size() == 0 && newRecites.size() == 0) {
					PoetryRecitesPresenter.this.getView().getLoadingLayout().setStatus(1);
				} else if (recites.size() == 0 && newRecites.size() > 0) {
					updateLastId(newRecites);
					recites.addAll(newRecites);
					adapter = new PoetryRecitesAdapter(PoetryRecitesPresenter.this.getView().getContext(), recites);
					PoetryRecitesPresenter.this.getView().getRecyclerView().setAdapter(adapter);
				} else if (recites.size() > 0 && newRecites.size() == 0) {
					PoetryRecitesPresenter.this.getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
					// After load-more is switched off, a null entry is appended as the last item,
					// and the adapter is told of one insert at its final position.
					recites.add(null);
					adapter.notifyItemInserted(adapter.getItemCount() - 1);
				} else {
					updateLastId(newRecites);

					if (adapter != null) {
						recites.addAll(newRecites);
						// The insert starts at the old size. Example: with 10 items and a page of
						// 5, the list grows to 15, and positions 10 to 14 are reported.
						adapter.notifyItemRangeInserted(recites.size() - newRecites.size(), newRecites.size());
					}
				}
            }

            @Override
            public void onError(Throwable e)
            {
                PoetryRecitesPresenter.this.getView().getSwipeToLoadLayout().setLoadingMore(false);
                super.onError(e);
            }
        });
    }

    public void showContent()
    {
        getView().getLoadingLayout().setStatus(0);
    }

	/**
	 * A user id of 0 clears the collect button without a request. Otherwise the boolean for type 1
	 * and this id sets the button.
	 */
	public void loadFavoriteStatus(int recitePoetryId)
	{
		int userId = UserSession.getUserId();
		if (userId!= 0) {
			Map<String, String> params = new HashMap<>();
			params.put("oid", String.valueOf(recitePoetryId));
			params.put("type", "1");
			params.put("userid", String.valueOf(userId));
			Map<String, String> headers = SignUtils.sign(params);
			favoriteApi.isCollected(userId, recitePoetryId, 1, headers, new BaseObserver<Result<Boolean>>(getView().getContext())
			{
				@Override
				public void onNext(Result<Boolean> result)
				{
					handleResult(result);
				}

				@Override
				public void onSubscribe(Disposable d)
				{
					super.onSubscribe(d);
					disposable.add(d);
				}

				public void handleResult(Result<Boolean> result)
				{
					if (result.getData()) {
						PoetryRecitesPresenter.this.getView().getCollectButton().setSelected(true);
					} else {
						PoetryRecitesPresenter.this.getView().getCollectButton().setSelected(false);
					}
				}
			});
		} else {
			getView().getCollectButton().setSelected(false);
		}
	}

	public void favoriteAndNotify(final int poetryId, final int userId, final String title)
	{
		final LoginUser loginUser = UserSession.getLoginUser();
		if (loginUser != null) {
			if (getView().getCollectButton().isSelected()) {
				getView().getCollectButton().setSelected(false);
				// The button text is parsed as an integer and used as the favourite count.
				// Deselecting lowers it by one but never below 0, and selecting raises it by one.
				// Example: 3 becomes 2 on deselect, 0 stays 0, and 3 becomes 4 on select.
				if (Integer.valueOf(getView().getCollectButton().getText().toString()) > 0)
					getView().getCollectButton().setText(String.valueOf(Integer.valueOf(getView().getCollectButton().getText().toString())-1));
			} else {
				getView().getCollectButton().setSelected(true);
				getView().getCollectButton().setText(String.valueOf(Integer.valueOf(getView().getCollectButton().getText().toString())+1));
			}

			Map<String, String> params = new HashMap<>();
			params.put("objectid", String.valueOf(poetryId));
			params.put("type", "1");
			Map<String, String> headers = SignUtils.sign(params);
			// The token is added after signing, so it is not part of what sign received.
			headers.put("Authorization", loginUser.getToken());

			favoriteApi.addCollection(params, headers, new BaseObserver<Result>(getView().getContext(), null)
			{
				@Override
				public void onNext(Result result)
				{
					handleResult(result);
				}

				@Override
				public void onSubscribe(Disposable d)
				{
					super.onSubscribe(d);
					disposable.add(d);
				}

				public void handleResult(Result result)
				{
					// The selected flag, read when the response arrives, decides whether a type 8
					// message is pushed. A userId argument of 0 sends nothing.
					if (PoetryRecitesPresenter.this.getView().getCollectButton().isSelected()) {
						if (userId!= 0)
						{
							Map<String, String> params = new HashMap<>();
							params.put("userid", String.valueOf(userId));
							params.put("type", "8");
							params.put("title", title);
							params.put("pushuserid", String.valueOf(loginUser.getUserid()));
							params.put("pushnickname", loginUser.getNickname());
							Map<String, String> headers = SignUtils.sign(params);
							pushApi.sendMessage(params, headers);
						}
					}
				}
			});
		} else {
			getView().onNotLogin();
		}
	}

    /**
     * Takes the reciteid of the page's last element. Callers pass only non-empty pages. Example: a
     * page ending with reciteid 42 makes the next request send lastid 42.
     */
    private void updateLastId(List<Recite> recites)
    {
        lastId = recites.get(recites.size() - 1).getReciteid();
    }

    /**
     * Passes the shared composite to the base presenter's dispose helper.
     */
    public void cancelRequests()
    {
        dispose(disposable);
    }
}
