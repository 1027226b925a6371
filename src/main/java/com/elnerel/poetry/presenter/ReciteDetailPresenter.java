/*
 * Drives the screen for one recitation. It loads the recitation, pages through recitations of the
 * same poem into a RecyclerView, records local play history, and raises the listen count. It also
 * reads and toggles the current user's follow, like and collect states. Each request signs a
 * parameter map into headers with SignUtils.sign, adds its subscription to a shared
 * CompositeDisposable, and updates widgets on getView() from its callbacks. The toggle methods
 * change their button before the server replies. The like and follow responses read that button
 * back to decide whether to push a message.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.PoetryAPP;
import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.PoetryRecitesAdapter;
import com.elnerel.poetry.view.ReciteDetailView.ReciteDetailBasePresenter;
import com.elnerel.poetry.view.ReciteDetailView.ReciteDetailContent;
import com.elnerel.poetry.dao.PlayHistoryDao;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.PlayHistory;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.CollectionApi;
import com.elnerel.poetry.remote.CollectionApiImpl;
import com.elnerel.poetry.remote.FollowApi;
import com.elnerel.poetry.remote.FollowApiImpl;
import com.elnerel.poetry.remote.LikeApi;
import com.elnerel.poetry.remote.LikeApiImpl;
import com.elnerel.poetry.remote.MessageApi;
import com.elnerel.poetry.remote.MessageApiImpl;
import com.elnerel.poetry.remote.ReciteApi;
import com.elnerel.poetry.remote.ReciteApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.DeviceIdHelper;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ReciteDetailPresenter extends ReciteDetailBasePresenter<ReciteDetailContent>
{
    /**
     * Every request here adds its subscription to this composite. cancelRequests disposes it
     * together with the message API's disposable.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * Paging cursor: 0 for the first page, then the reciteid of the last item of the latest
     * non-empty page.
     */
    private int lastId = 0;
    private PoetryRecitesAdapter adapter;
    /**
     * The same list instance is given to the adapter, so additions here must be followed by a
     * notify call.
     */
    private List<Recite> recites = new ArrayList<>();
    private ReciteApi reciteListApi;
	private FollowApi followApi;
	private LikeApi reciteLikeApi;
	private CollectionApi favoriteApi;
	private MessageApi pushApi;

    public ReciteDetailPresenter()
    {
        super();
        reciteListApi = new ReciteApiImpl();
		followApi = new FollowApiImpl();
		reciteLikeApi = new LikeApiImpl();
		favoriteApi = new CollectionApiImpl();
		pushApi = new MessageApiImpl();
    }

    public void loadRecite(final String reciteId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("reciteid", reciteId);

        Map<String, String> headers = SignUtils.sign(params);
        reciteListApi.getRecite(reciteId, headers, new BaseObserver<Result<Recite>>(getView().getContext(), getView().getLoadingLayout())
        {
            @Override
            public void onNext(Result<Recite> result)
            {
                handleResult(result);
            }

            @Override
            public void onSubscribe(Disposable d)
            {
                super.onSubscribe(d);
                disposable.add(d);
            }

            public void handleResult(Result<Recite> result)
            {

			    // A successful load sets back_white_btn before showing the recitation. onError
			    // sets back_btn before the error state is shown.
			    ReciteDetailPresenter.this.getView().setBackButtonImage(R.drawable.back_white_btn);
                ReciteDetailPresenter.this.getView().showRecite(result.getData());
            }

            @Override
            public void onError(Throwable e)
            {
			    ReciteDetailPresenter.this.getView().setBackButtonImage(R.drawable.back_btn);

                final LoadingLayout loadingLayout = ReciteDetailPresenter.this.getView().getLoadingLayout();
                ErrorHandler.handleLoadingError(loadingLayout, e, new LoadingLayout.RetryListener()
                {
                    @Override
                    public void onRetry(View view)
                    {
                        // Retry sets status 4 and reloads only this recitation, using the id
                        // captured by this closure.
                        loadingLayout.setStatus(4);
                        loadRecite(reciteId);
                    }
                });
            }
        });
    }

    public void showContent()
    {
        ReciteDetailPresenter.this.getView().getLoadingLayout().setStatus(0);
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
                // The spinner is stopped first on every response, and onError does the same, so
                // load-more never stays stuck showing.
                ReciteDetailPresenter.this.getView().getSwipeToLoadLayout().setLoadingMore(false);
                List<Recite> newRecites = result.getData();
                // If both lists are empty the layout gets status 1. A first page builds the
                // adapter. An empty later page turns off load-more and appends a null entry.
                // Otherwise the page is appended.
                if (recites.size() == 0 && newRecites.size() == 0) {
					ReciteDetailPresenter.this.getView().getLoadingLayout().setStatus(1);
				} else if (recites.size() == 0 && newRecites.size() > 0) {
					updateLastId(newRecites);
					recites.addAll(newRecites);
					adapter = new PoetryRecitesAdapter(ReciteDetailPresenter.this.getView().getContext(), recites);
					ReciteDetailPresenter.this.getView().getRecyclerView().setAdapter(adapter);
				} else if (recites.size() > 0 && newRecites.size() == 0) {
					ReciteDetailPresenter.this.getView().getSwipeToLoadLayout().setLoadMoreEnabled(false);
					recites.add(null);
					adapter.notifyItemInserted(adapter.getItemCount() - 1);
				} else {
					updateLastId(newRecites);

					if (adapter != null) {
						recites.addAll(newRecites);
						// Example: 20 items plus a page of 3 reports an insert of 3 starting at
						// position 20.
						adapter.notifyItemRangeInserted(recites.size() - newRecites.size(), newRecites.size());
					}
				}
            }

            @Override
            public void onError(Throwable e)
            {
                ReciteDetailPresenter.this.getView().getSwipeToLoadLayout().setLoadingMore(false);
                super.onError(e);
            }
        });
    }

    /**
     * Keeps one local row per recitation id. An existing row gets only a new play time and keeps
     * its other fields, including the play user id. A new row copies title, image and reciter from
     * the recitation. The play user is the session user id when logged in, and otherwise the id
     * from DeviceIdHelper. save then writes the new or changed row.
     */
    public void recordPlayHistory(Recite recite)
    {
        PlayHistoryDao playHistoryDao = PoetryAPP.getInstance().getDaoSession().getPlayHistoryDao();
        // unique() gives null when no row has this recitation id, which leads into the create
        // branch.
        PlayHistory playHistory = playHistoryDao.queryBuilder().where(PlayHistoryDao.Properties.reciteIdProperty.eq(recite.getReciteid())).unique();
        if (playHistory != null) {
            playHistory.setPlayTime(System.currentTimeMillis());
        } else {
            playHistory = new PlayHistory();
            playHistory.setReciteId(recite.getReciteid());
            playHistory.setPoetryTitle(recite.getPoetrytitle());
            playHistory.setReciteImg(recite.getBackgroundimg());
            playHistory.setPlayTime(System.currentTimeMillis());
            playHistory.setReciteUserId(recite.getReciteuserid());
            playHistory.setReciteUserNickName(recite.getRecitenickname());
            if (UserSession.isLoggedIn()) {
                playHistory.setPlayUserId(String.valueOf(UserSession.getUserId()));
            } else {
                DeviceIdHelper deviceIdHelper = new DeviceIdHelper(getView().getContext());
                String uuid = deviceIdHelper.getDeviceId();
                playHistory.setPlayUserId(uuid);
            }
        }
        playHistoryDao.save(playHistory);
    }

    /**
     * The response is ignored. The observer only adds the subscription to the composite so that
     * cancelRequests can reach it.
     */
    public void recordView(int reciteId)
    {
        Map<String, String> params = new HashMap<>();
        params.put("reciteid", String.valueOf(reciteId));
        Map<String, String> headers = SignUtils.sign(params);
        reciteListApi.increaseListenCount(reciteId,headers,new BaseObserver<Result>(getView().getContext())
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
            }
        });
    }

    private void updateLastId(List<Recite> newContent)
    {
        // Example: a page whose last item has reciteid 42 makes the next loadRecites send lastid
        // 42. Only non-empty pages reach here.
        lastId = newContent.get(newContent.size() - 1).getReciteid();
    }

	/**
	 * A user id of 0 clears the follow button without a request. Otherwise the server's boolean
	 * for this user and followedUserId sets the button.
	 */
	public void loadFollowStatus(int followedUserId)
	{
		int userId = UserSession.getUserId();
		if (userId != 0) {
			Map<String, String> params = new HashMap<>();
			params.put("userid", String.valueOf(userId));
			params.put("subuserid", String.valueOf(followedUserId));
			Map<String, String> headers = SignUtils.sign(params);

			followApi.isFollowing(userId, followedUserId, headers, new BaseObserver<Result<Boolean>>(getView().getContext())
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
						ReciteDetailPresenter.this.getView().getFollowButton().setSelected(true);
					} else {
						ReciteDetailPresenter.this.getView().getFollowButton().setSelected(false);
					}
				}
			});
		} else {
			getView().getFollowButton().setSelected(false);
		}
	}

	/**
	 * Has the same shape as loadFollowStatus, but asks the like API with type 2, sending the
	 * recitation id as oid.
	 */
	public void loadLikeStatus(int reciteId)
	{
		int userId = UserSession.getUserId();
		if (userId != 0) {
			Map<String, String> params = new HashMap<>();
			params.put("oid", String.valueOf(reciteId));
			params.put("type", "2");
			params.put("userid", String.valueOf(userId));
			Map<String, String> headers = SignUtils.sign(params);
			reciteLikeApi.isLiked(userId, reciteId, 2, headers, new BaseObserver<Result<Boolean>>(getView().getContext())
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
						ReciteDetailPresenter.this.getView().getLikeButton().setSelected(true);
					} else {
						ReciteDetailPresenter.this.getView().getLikeButton().setSelected(false);
					}
				}
			});
		} else {
			getView().getLikeButton().setSelected(false);
		}
	}

	/**
	 * Has the same shape again, but asks the favourites API with type 2 for this recitation.
	 */
	public void loadCollectStatus(int reciteId)
	{
		int userId = UserSession.getUserId();
		if (userId != 0) {

			Map<String, String> params = new HashMap<>();
			params.put("oid", String.valueOf(reciteId));
			params.put("type", "2");
			params.put("userid", String.valueOf(userId));
			Map<String, String> headers = SignUtils.sign(params);

			favoriteApi.isCollected(userId, reciteId, 2, headers, new BaseObserver<Result<Boolean>>(getView().getContext())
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
						ReciteDetailPresenter.this.getView().getCollectButton().setSelected(true);
					} else {
						ReciteDetailPresenter.this.getView().getCollectButton().setSelected(false);
					}
				}
			});
		} else {
			getView().getCollectButton().setSelected(false);
		}
	}

	/**
	 * isfollow comes from the state before the flip. A selected button sends n and becomes
	 * unselected. An unselected button sends y and becomes selected. Without a logged-in user only
	 * onNotLogin runs.
	 */
	public void toggleFollow(final int followedUserId)
	{
		final LoginUser loginUser = UserSession.getLoginUser();
		if (loginUser != null) {
			String isfollow;
			if (getView().getFollowButton().isSelected()) {
				isfollow = "n";
				getView().getFollowButton().setSelected(false);
			}
			else {
				getView().getFollowButton().setSelected(true);
				isfollow = "y";
			}

			Map<String, String> params = new HashMap<>();
			params.put("isfollow", isfollow);
			params.put("subuserid", String.valueOf(followedUserId));
			Map<String, String> headers = SignUtils.sign(params);
			// The token is put into the returned header map after signing, so sign never sees it.
			headers.put("Authorization", loginUser.getToken());

			followApi.follow(isfollow, followedUserId, headers, new BaseObserver<Result>(getView().getContext())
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
					//通知关注状态改变
					Map<String, Object> attributes = new HashMap<>();
					attributes.put("subUserId", followedUserId);
					// isSubscribe is 1 when the button is selected at response time and 0
					// otherwise. It is posted with event id 1 alongside the followed user id.
					attributes.put("isSubscribe", ReciteDetailPresenter.this.getView().getFollowButton().isSelected() ? 1 : 0);
					EventBusHelper.post(1, "\u66f4\u65b0\u5173\u6ce8\u6309\u94ae\u72b6\u6001", attributes);

					// A type 3 message to the followed user is pushed only when the response finds
					// the button selected.
					if (ReciteDetailPresenter.this.getView().getFollowButton().isSelected()) {
						Map<String, String> params = new HashMap<>();
						params.put("userid", String.valueOf(followedUserId));
						params.put("type", "3");
						params.put("pushuserid", String.valueOf(loginUser.getUserid()));
						params.put("pushnickname", loginUser.getNickname());
						Map<String, String> headers = SignUtils.sign(params);
						pushApi.sendMessage(params, headers);
					}
				}
			});
		} else {
			getView().onNotLogin();
		}
	}

	/**
	 * Flips the like button and its numeric text before the request. After a response, it sends a
	 * type 1 message to the userId argument only if the button is then selected. Here userId is a
	 * string and is passed on unchanged.
	 */
	public void likeAndNotify(final int reciteId, final String userId, final String title)
	{
        final LoginUser loginUser = UserSession.getLoginUser();
		if (loginUser != null) {

			if (getView().getLikeButton().isSelected()) {
				getView().getLikeButton().setSelected(false);
                // Example: text 5 becomes 4 on unlike and 6 on like. Text 0 stays 0 on unlike,
                // though the button is still deselected.
                if (Integer.valueOf(getView().getLikeButton().getText().toString()) > 0)
				    getView().getLikeButton().setText(String.valueOf(Integer.valueOf(getView().getLikeButton().getText().toString())-1));
			}
			else {
				getView().getLikeButton().setSelected(true);
				getView().getLikeButton().setText(String.valueOf(Integer.valueOf(getView().getLikeButton().getText().toString())+1));
			}

			Map<String, String> params = new HashMap<>();
			params.put("objectid", String.valueOf(reciteId));
			params.put("type", "2");
			Map<String, String> headers = SignUtils.sign(params);
			headers.put("Authorization", loginUser.getToken());

			reciteLikeApi.like(params, headers, new BaseObserver<Result>(getView().getContext(), null)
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
					if (ReciteDetailPresenter.this.getView().getLikeButton().isSelected() ) {
						Map<String, String> params = new HashMap<>();
						params.put("userid", userId);
						params.put("type", "1");
						params.put("title", title);
						params.put("pushuserid", String.valueOf(loginUser.getUserid()));
						params.put("pushnickname", loginUser.getNickname());
						Map<String, String> headers = SignUtils.sign(params);
						pushApi.sendMessage(params, headers);
					}
				}
			});
		} else {
			getView().onNotLogin();
		}
	}

	/**
	 * Login is checked through UserSession.getToken() instead of the login user, and a null token
	 * calls onNotLogin. The button and count change as in likeAndNotify. The request's observer
	 * only records its subscription.
	 */
	public void toggleCollect(final int reciteId)
	{
		String token = UserSession.getToken();
		if (token != null) {
			if (getView().getCollectButton().isSelected()) {
				getView().getCollectButton().setSelected(false);
                if (Integer.valueOf(getView().getCollectButton().getText().toString()) > 0)
				    getView().getCollectButton().setText(String.valueOf(Integer.valueOf(getView().getCollectButton().getText().toString())-1));
			} else {
				getView().getCollectButton().setSelected(true);
				getView().getCollectButton().setText(String.valueOf(Integer.valueOf(getView().getCollectButton().getText().toString())+1));
			}

			Map<String, String> params = new HashMap<>();
			params.put("objectid", String.valueOf(reciteId));
			params.put("type", "2");
			Map<String, String> headers = SignUtils.sign(params);
			// The token is added after signing, so it is not part of the signed values.
			headers.put("Authorization", token);

			favoriteApi.addCollection(params, headers, new BaseObserver<Result>(getView().getContext(), null)
			{
				@Override
				public void onSubscribe(Disposable d)
				{
					super.onSubscribe(d);
					disposable.add(d);
				}
			});
		} else {
			getView().onNotLogin();
		}
	}

    public void cancelRequests()
    {
        dispose(disposable);
		// sendMessage is called without an observer here, so its subscriptions never enter the
		// composite. pushApi's own disposable is therefore handed to dispose as well.
		dispose(pushApi.getDisposable());
    }
}
