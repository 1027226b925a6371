/*
 * Drives a poem detail header. It fetches the poem by id, reads whether the current user has it as
 * a favourite, and toggles that favourite, sending each outcome to the view from getView(). Every
 * request puts its parameters in a map, turns them into headers with SignUtils.sign, and gives an
 * anonymous BaseObserver to a remote API. The observer's callbacks then update view widgets. The
 * collect button's selected flag is the shared state: the status load sets it, favoriteAndNotify
 * flips it before the request and reads it again when the response arrives, and onError flips it
 * back.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.view.PoetryDetailView.PoetryHeaderContent;
import com.elnerel.poetry.view.PoetryDetailView.PoetryHeaderPresenter;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.remote.CollectionApi;
import com.elnerel.poetry.remote.CollectionApiImpl;
import com.elnerel.poetry.remote.MessageApi;
import com.elnerel.poetry.remote.MessageApiImpl;
import com.elnerel.poetry.remote.PoetryApi;
import com.elnerel.poetry.remote.PoetryApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class PoetryDetailPresenter extends PoetryHeaderPresenter<PoetryHeaderContent>
{
    private PoetryApi poetryApi;
    private CollectionApi favoriteApi;
    private MessageApi pushApi;
    /**
     * Each onSubscribe below overwrites this field, so it holds only the subscription of the
     * request that subscribed last.
     */
    private Disposable disposable;

    public PoetryDetailPresenter()
    {
        poetryApi = new PoetryApiImpl();
        favoriteApi = new CollectionApiImpl();
        pushApi = new MessageApiImpl();
    }

    public void loadPoetry(final int poetryId)
    {
        Map<String, String> params = new HashMap<>();
        // The same id is signed here as poetryid and passed to getPoetry, so both must carry the
        // same value.
        params.put("poetryid", String.valueOf(poetryId));
        Map<String, String> headers = SignUtils.sign(params);
        poetryApi.getPoetry(poetryId, headers, new BaseObserver<Result<Poetry>>(getView().getContext())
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
                disposable = d;
            }

            public void handleResult(Result<Poetry> result)
            {
                PoetryDetailPresenter.this.getView().showPoetry(result.getData());
            }

            @Override
            public void onError(Throwable e)
            {
                final LoadingLayout loadingLayout = PoetryDetailPresenter.this.getView().getLoadingLayout();
                // On failure the loading layout shows the error. Its retry listener sets status 4
                // and calls loadPoetry again with the captured id, which builds a fresh signed
                // request.
                ErrorHandler.handleLoadingError(loadingLayout, e, new LoadingLayout.RetryListener()
                {
                    @Override
                    public void onRetry(View view)
                    {
                        loadingLayout.setStatus(4);
                        loadPoetry(poetryId);
                    }
                });
            }
        });
    }

    public void showContent()
    {
        getView().getLoadingLayout().setStatus(0);
    }

    /**
     * A user id of 0 skips the network call and clears the collect button. Otherwise the server's
     * boolean for type 1 and this poem id sets the button's selected flag.
     */
    public void loadFavoriteStatus(int poetryId)
    {
		int userId = UserSession.getUserId();
		if (userId != 0) {

			Map<String, String> params = new HashMap<>();
			params.put("oid", String.valueOf(poetryId));
			params.put("type", "1");
			params.put("userid", String.valueOf(userId));
			Map<String, String> headers = SignUtils.sign(params);

			favoriteApi.isCollected(userId, poetryId, 1, headers, new BaseObserver<Result<Boolean>>(getView().getContext())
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
					disposable = d;
				}

				public void handleResult(Result<Boolean> result)
				{
					if (result.getData()) {
						//已收藏
						PoetryDetailPresenter.this.getView().getCollectButton().setSelected(true);
					} else {
						//未收藏
						PoetryDetailPresenter.this.getView().getCollectButton().setSelected(false);
					}
				}
			});
		} else {
			getView().getCollectButton().setSelected(false);
		}
    }

	/**
	 * Flips the collect button at once, before the server replies, then calls addCollection with
	 * the poem id. With no logged-in user it only calls onNotLogin. Example: an unselected button
	 * becomes selected immediately, and if the request then fails, onError turns it back to
	 * unselected.
	 */
	public void favoriteAndNotify(final int poetryId, final int userId, final String title)
	{
		final LoginUser loginUser = UserSession.getLoginUser();
		if (loginUser != null) {

			if (getView().getCollectButton().isSelected()) {
				getView().getCollectButton().setSelected(false);
			} else {
				getView().getCollectButton().setSelected(true);
			}

			Map<String, String> params = new HashMap<>();
			params.put("objectid", String.valueOf(poetryId));
			params.put("type", "1");
			Map<String, String> headers = SignUtils.sign(params);
			// The token goes into the map returned by sign, after signing, so it is not among the
			// values sign received.
			headers.put("Authorization", loginUser.getToken());

			favoriteApi.addCollection(params, headers, new BaseObserver<Result>(getView().getContext())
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
					disposable = d;
				}

				public void handleResult(Result result)
				{
					// The flag is read when the response arrives. A message is sent only if the
					// button is selected at that point and the userId argument is not 0.
					if (PoetryDetailPresenter.this.getView().getCollectButton().isSelected()) {
						if (userId != 0) {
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

				@Override
				public void onError(Throwable e)
				{
					super.onError(e);
					// Inverts whatever the flag is now, undoing the flip made before the request.
					getView().getCollectButton().setSelected(!getView().getCollectButton().isSelected());
				}
			});
		} else {
			getView().onNotLogin();
		}
	}
}
