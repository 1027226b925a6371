/*
 * Submits a feedback entry for the logged-in user, built from the view's content and contact
 * fields, the user's nickname and id, and device details from DeviceIdHelper. Without a logged-in
 * user no request is made and the view gets onNotLogin. After a response, the view is notified and
 * an event with code 3 is posted through EventBusHelper so other screens can refresh a feedback
 * list.
 */
package com.elnerel.poetry.presenter;

import com.elnerel.poetry.view.SearchView.SearchInputPresenter;
import com.elnerel.poetry.view.SearchView.SearchInputView;
import com.elnerel.poetry.entity.LoginUser;
import com.elnerel.poetry.remote.FeedbackApi;
import com.elnerel.poetry.remote.FeedbackApiImpl;
import com.elnerel.poetry.retrofit.BaseObserver;
import com.elnerel.poetry.retrofit.Result;
import com.elnerel.poetry.utils.DeviceIdHelper;
import com.elnerel.poetry.utils.SignUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.event.EventBusHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 提交反馈内容控制器
 */

public class FeedbackPresenter extends SearchInputPresenter<SearchInputView> {

    private FeedbackApi feedbackApi = new FeedbackApiImpl();
    /**
     * Holds the submit subscription for cancelRequest.
     */
    private io.reactivex.disposables.Disposable disposable;

    /**
     * 提交反馈内容
     */
    public void submit(){
        LoginUser user = UserSession.getLoginUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("content", String.valueOf(getView().getContentEditText().getText()));
            params.put("nickname", user.getNickname());
            String contact = String.valueOf(getView().getContactEditText().getText());
            // An empty contact field is sent as "0" rather than as an empty value.
            params.put("contact", contact == null || "".equals(contact) ? "0" : contact);
            params.put("userid", String.valueOf(user.getUserid()));
            DeviceIdHelper helper = new DeviceIdHelper(getView().getContext());
            params.put("device", helper.getDevice());
            params.put("model", helper.getModel());
            params.put("releasenum", helper.getReleaseNum());
            // The same fixed value is sent with every submission.
            params.put("phonetype", "1");
            Map<String, String> utilParams = SignUtils.sign(params);
            // The token is put after signing, so it is not among the values passed to sign.
            utilParams.put("Authorization", user.getToken());

            feedbackApi.addFeedback(params, utilParams, new BaseObserver(getView().getContext()) {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                    super.onSubscribe(d);
                    disposable = d;
                }

                @Override
                public void onNext(Object value) {
                    onSuccess((Result) value);
                }

                // Any response reaching onNext is treated as success; the result code is not
                // checked.
                public void onSuccess(Result result) {
                    getView().onSubmitSuccess();
                    EventBusHelper.post(3, "更新反馈列表");
                }
            });
        } else {
            getView().onNotLogin();
        }
    }

    /**
     * 取消订阅
     */
    public void cancelRequest() {
        dispose(disposable);
    }
}
