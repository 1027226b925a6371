/*
 * Toggles following another user from a title bar, using the follow button's selected state as the
 * current state. The button is flipped before the request, and the new state decides whether "y"
 * or "n" is sent. On success, an EventBus event with code 1 carries the user id and the new state
 * to other screens. A new follow also sends a type 3 message naming the current user to the
 * followed user. Without a login only onNotLogin is called.
 */
package com.elnerel.poetry.presenter;

import com.elnerel.poetry.view.MainView.MainBasePresenter;
import com.elnerel.poetry.view.MainView.TitleBarView;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.remote.FollowApi;
import com.elnerel.poetry.remote.FollowApiImpl;
import com.elnerel.poetry.remote.MessageApi;
import com.elnerel.poetry.remote.MessageApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 添加或取消对某个用户的关注
 */

public class FollowPresenter extends MainBasePresenter<TitleBarView>{

    private FollowApi followApi = new FollowApiImpl();
    private MessageApi pushApi = new MessageApiImpl();
    /**
     * Set by each follow request's onSubscribe.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * 添加对某个用户的关注或取消关注
     */
    public void toggleFollow(final int followUserId){
        final LoginUser user = UserSession.getLoginUser();
        if (user != null) {
            String isFollow = "n";
            // A selected button means currently followed, so it becomes an unfollow ("n"), and an
            // unselected one becomes a follow ("y").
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
            followApi.follow(isFollow, followUserId, utilParams, new BaseObserver(getView().getContext()) {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }

                @Override
                public void onNext(Object value) {
                    onSuccess((Result) value);
                }

                public void onSuccess(Result result) {
                    //更新关注按钮样式
                    Map<String, Object> params = new HashMap<>();
                    params.put("subUserId", followUserId);
                    // Read from the button after the response, so it reflects the flip made before
                    // the request: 1 after a follow, 0 after an unfollow.
                    params.put("isSubscribe", getView().getFollowButton().isSelected() ? 1 : 0);
                    EventBusHelper.post(1, "更新关注按钮状态", params);

                    // The message is sent only for a new follow, not for an unfollow.
                    if (getView().getFollowButton().isSelected()) {
                        Map<String, String> params1 = new HashMap<>();
                        params1.put("userid", String.valueOf(followUserId));
                        params1.put("type", "3");
                        params1.put("pushuserid", String.valueOf(user.getUserid()));
                        params1.put("pushnickname", user.getNickname());
                        Map<String, String> utilParams1 = SignUtils.sign(params1);
                        // No observer is passed, so the outcome of this call is not handled here.
                        pushApi.sendMessage(params1, utilParams1);
                    }
                }
            });

        } else {
            getView().onNotLogin();
        }
    }

}
