/*
 * Backs a user profile screen: loading the user's info, showing whether the current user follows
 * that user, and toggling follow. The follow toggle works like the title-bar version but reverts
 * the button on error. All request subscriptions go into one CompositeDisposable. cancelRequests
 * disposes it together with the disposable exposed by the message API, which the follow
 * notification uses. A userId of 0 is treated as no user, giving status 1 for the profile or an
 * unselected follow button.
 */
package com.elnerel.poetry.presenter;

import android.view.View;

import com.elnerel.poetry.view.UserProfileView.UserProfileContent;
import com.elnerel.poetry.view.UserProfileView.UserProfilePresenter;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.entity.UserInfo;
import com.elnerel.poetry.e.ErrorHandler;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.FollowApi;
import com.elnerel.poetry.remote.FollowApiImpl;
import com.elnerel.poetry.remote.MessageApi;
import com.elnerel.poetry.remote.MessageApiImpl;
import com.elnerel.poetry.remote.UserInfoApi;
import com.elnerel.poetry.remote.UserInfoApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 获取用户基本信息
 */

public class UserInfoPresenter extends UserProfilePresenter<UserProfileContent>{

    private UserInfoApi userInfoApi = new UserInfoApiImpl();
    private FollowApi followApi = new FollowApiImpl();
    private MessageApi pushApi = new MessageApiImpl();
    /**
     * Shared by the info, follow-state and follow requests so one dispose cancels them all.
     */
    private io.reactivex.disposables.CompositeDisposable disposable = new io.reactivex.disposables.CompositeDisposable();

    /**
     * 获取用户基本信息
     */
    public void loadUserInfo(final int userId) {
        // userId 0 skips the request and sets status 1 on the loading layout instead.
        if (userId != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("uid", String.valueOf(userId));
            Map<String, String> utilParams = SignUtils.sign(params);
            // This observer is given the loading layout, while both follow requests pass null.
            userInfoApi.getUserInfo(userId, utilParams, new BaseObserver(getView().getContext(), getView().getLoadingLayout()) {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    super.onSubscribe(d);
                    disposable.add(d);
                }

                @Override
                public void onNext(Object value) {
                    onSuccess((Result<UserInfo>) value);
                }

                public void onSuccess(Result<UserInfo> result) {
                    getView().showUserInfo(result.getData());
                }

                @Override
                public void onError(Throwable e) {
                    final LoadingLayout layout = getView().getLoadingLayout();
                    ErrorHandler.handleLoadingError(layout, e, new LoadingLayout.RetryListener() {
                        @Override
                        public void onRetry(View v) {
                            // The retry re-enters loadUserInfo with the same captured userId.
                            layout.setStatus(4);
                            loadUserInfo(userId);
                        }
                    });
                }
            });
        } else {
            getView().getLoadingLayout().setStatus(1);
        }
    }

    /**
     * 判别用户是否已被当前用户关注
     */
    public void loadFollowState(final int subUserId) {
        int userId = UserSession.getUserId();
        // A userId of 0 from UserSession skips the request and only clears the button.
        if (userId != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("userid", String.valueOf(userId));
            params.put("subuserid", String.valueOf(subUserId));
            Map<String, String> utilParams = SignUtils.sign(params);
            // Checks whether the session user (userid) follows subUserId; the Boolean in the
            // result sets the button's selected state.
            followApi.isFollowing(userId, subUserId, utilParams, new BaseObserver(getView().getContext(), null) {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    super.onSubscribe(d);
                    disposable.add(d);
                }

                @Override
                public void onNext(Object value) {
                    onSuccess((Result<Boolean>) value);
                }

                public void onSuccess(Result<Boolean> result) {
                    if (result.getData()) {
                        getView().getFollowButton().setSelected(true);
                    } else {
                        getView().getFollowButton().setSelected(false);
                    }
                }
            });
        } else {
            getView().getFollowButton().setSelected(false);
        }
    }

    /**
     * 添加或取消关注
     */
    public void toggleFollow(final int followUserId){
        final LoginUser user = UserSession.getLoginUser();
        if (user != null) {
            String isFollow = "n";
            // The button is flipped before the request, and onError flips it back.
            if (getView().getFollowButton().isSelected()) {
                getView().getFollowButton().setSelected(false);
            } else {
                getView().getFollowButton().setSelected(true);
                isFollow = "y";
            }

            Map<String, String> params = new HashMap<>();
            params.put("isfollow", isFollow);
            params.put("subuserid", String.valueOf(followUserId));
            Map<String, String> utilParams = SignUtils.sign(params);
            // The token is put after signing, so it is not among the values passed to sign.
            utilParams.put("Authorization", user.getToken());
            followApi.follow(isFollow, followUserId, utilParams, new BaseObserver(getView().getContext(), null) {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    super.onSubscribe(d);
                    disposable.add(d);
                }

                @Override
                public void onNext(Object value) {
                    onSuccess((Result) value);
                }

                public void onSuccess(Result result) {
                    //更新关注按钮样式
                    Map<String, Object> params = new HashMap<>();
                    params.put("subUserId", followUserId);
                    // Reflects the flip made before the request: 1 after a follow, 0 after an
                    // unfollow.
                    params.put("isSubscribe", getView().getFollowButton().isSelected() ? 1 : 0);
                    EventBusHelper.post(1, "更新关注按钮状态", params);

                    // Only a new follow sends the type 3 message naming the current user.
                    if (getView().getFollowButton().isSelected()) {
                        Map<String, String> params1 = new HashMap<>();
                        params1.put("userid", String.valueOf(followUserId));
                        params1.put("type", "3");
                        params1.put("pushuserid", String.valueOf(user.getUserid()));
                        params1.put("pushnickname", user.getNickname());
                        Map<String, String> utilParams1 = SignUtils.sign(params1);
                        pushApi.sendMessage(params1, utilParams1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Inverting the current state restores the value from before the toggle. For
                    // example, a button selected for a failed follow becomes unselected again.
                    getView().getFollowButton().setSelected(!getView().getFollowButton().isSelected());
                }
            });

        } else {
            getView().onNotLogin();
        }
    }

    /**
     * 取消订阅信息
     */
    public void cancelRequests(){
        dispose(disposable);
        // The message API's own disposable is disposed too, since sendMessage is called without an
        // observer from here.
        dispose(pushApi.getDisposable());
    }
}
