/*
 * Shows the logged-in user's profile, counts and menu rows, or a login prompt with a tappable link
 * when nobody is logged in. onCreate creates the presenter and registers with EventBus. lazyLoad
 * asks the presenter for user info only while none is cached, and the answer comes back through
 * showUserInfo or onNotLogin. EventBus messages then adjust the shown counters in place, drop the
 * cache or hide badges. onDestroy releases the presenter and unregisters, and the click handler
 * routes each row and counter to its activity.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.CommentManagerActivity;
import com.elnerel.poetry.activity.FeedbackActivity;
import com.elnerel.poetry.activity.FollowActivity;
import com.elnerel.poetry.activity.HomeActivity;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MessageActivity;
import com.elnerel.poetry.activity.MyCollectionActivity;
import com.elnerel.poetry.activity.WorksActivity;
import com.elnerel.poetry.entity.UserInfo;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.presenter.CurrentUserInfoPresenter;
import com.elnerel.poetry.utils.ImageLoader;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.UserInfoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment implements View.OnClickListener, UserInfoView.UserInfoContent {

    private CircleImageView avatar;
    private TextView nickname;
    private TextView poetryCount;
    private TextView reciteCount;
    private TextView followerCount;
    private TextView selfIntro;
    private TextView followCount;
    /**
     * Static so setRedPointVisible and setCommentPointVisible can be called without an instance.
     * Both fields hold the views from the most recent logged-in initView, so those methods need
     * such a view to have been created first.
     */
    private static CircleImageView redPoint;
    private static CircleImageView commentPoint;
    private CurrentUserInfoPresenter presenter;
    /**
     * Cached profile. While it is non-null, lazyLoad skips the request; message code 4 sets it
     * back to null so the next lazyLoad fetches again.
     */
    private UserInfo userInfo;

    private LinearLayout poetryCountLayout;
    private LinearLayout reciteCountLayout;
    private LinearLayout followerCountLayout;
    private LinearLayout followCountLayout;

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists before any view, so lazyLoad and events can use it from the first
        // view onward. Registering here ties the subscription to onDestroy rather than to the
        // view.
        initPresenter();
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is picked from the login state at view creation, and initView checks the same
        // flag. Both must see the same state for the id lookups to match the inflated layout.
        if (UserSession.isLoggedIn()){
            super.setLayoutId(R.layout.fragment_me);
        }else {
            super.setLayoutId(R.layout.fragment_login_alert);
        }
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initPresenter() {
        if (presenter == null) {
            presenter = new CurrentUserInfoPresenter();
            presenter.attachView(this);
        }
    }

    private void initView(View view) {
        if (UserSession.isLoggedIn()){
            redPoint = (CircleImageView) view.findViewById(R.id.red_point);
            commentPoint = (CircleImageView) view.findViewById(R.id.comment_point);
            avatar = (CircleImageView) view.findViewById(R.id.me_avatar);
            nickname = (TextView) view.findViewById(R.id.me_nickname);
            poetryCount = (TextView) view.findViewById(R.id.poetry_count);
            reciteCount = (TextView) view.findViewById(R.id.recite_count);
            followerCount = (TextView) view.findViewById(R.id.follower_count);
            selfIntro = (TextView) view.findViewById(R.id.self_intro);
            followCount = (TextView) view.findViewById(R.id.follow_count);
            poetryCountLayout = (LinearLayout) view.findViewById(R.id.user_poetry_count_layout);
            reciteCountLayout = (LinearLayout) view.findViewById(R.id.user_recite_count_layout);
            followerCountLayout = (LinearLayout) view.findViewById(R.id.user_follower_count_layout);
            followCountLayout = (LinearLayout) view.findViewById(R.id.user_follow_count_layout);
            // Forced visible whatever its state in the layout resource.
            followCountLayout.setVisibility(View.VISIBLE);
            LinearLayout myworks  = (LinearLayout) view.findViewById(R.id.myworks);
            LinearLayout notice = (LinearLayout) view.findViewById(R.id.notice);
            LinearLayout comments = (LinearLayout) view.findViewById(R.id.comments);
            LinearLayout myFollowers = (LinearLayout) view.findViewById(R.id.my_followers);
            LinearLayout collections = (LinearLayout) view.findViewById(R.id.my_collections);
            LinearLayout feedback = (LinearLayout) view.findViewById(R.id.feedback);
            poetryCountLayout.setOnClickListener(this);
            reciteCountLayout.setOnClickListener(this);
            followerCountLayout.setOnClickListener(this);
            followCountLayout.setOnClickListener(this);
            myworks.setOnClickListener(this);
            notice.setOnClickListener(this);
            comments.setOnClickListener(this);
            myFollowers.setOnClickListener(this);
            collections.setOnClickListener(this);
            feedback.setOnClickListener(this);
        }else{
            TextView login_text = (TextView) view.findViewById(R.id.login_text);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(login_text.getText());
            // Tapping the span opens LoginActivity. updateDrawState only sets the color and does
            // not call the superclass, so the default underline is not applied.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openActivity(LoginActivity.class,false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(getContext(),R.color.err_text_color));
                }
            };
            // Characters at indices 3 and 4 of the existing text become the link, so login_text
            // must hold at least five characters or setSpan throws.
            stringBuilder.setSpan(clickableSpan,3,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            login_text.setText(stringBuilder);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            login_text.setMovementMethod(LinkMovementMethod.getInstance()) ;
        }
    }

    public static void setRedPointVisible(boolean visible){
        if (visible){
            redPoint.setVisibility(View.VISIBLE);
        }else {
            redPoint.setVisibility(View.GONE);
        }
    }

    public static void setCommentPointVisible(boolean visible){
        if (visible){
            commentPoint.setVisibility(View.VISIBLE);
        }else {
            commentPoint.setVisibility(View.GONE);
        }
    }
    /**
     * Handles clicks from every listener set in initView. Both the myworks row and the recite
     * counter open WorksActivity with type 0, while the poetry counter passes type 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.notice://通知
                // The badge is hidden before leaving, so it is already gone when the user returns.
                setRedPointVisible(false);
                openActivity(MessageActivity.class,false);
                break;
            case R.id.myworks://我的作品
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                openActivityWithBundle(WorksActivity.class,false,bundle);
                break;
            case R.id.comments://评论管理
                setCommentPointVisible(false);
                openActivity(CommentManagerActivity.class,false);
                break;
            case R.id.my_followers:
                openActivity(FollowActivity.class,false);
                break;
            case R.id.my_collections://我的收藏
                openActivity(MyCollectionActivity.class,false);
                break;
            case R.id.feedback://意见反馈
                openActivity(FeedbackActivity.class,false);
                break;
            case R.id.user_poetry_count_layout:
                Bundle poetryBundle = new Bundle();
                poetryBundle.putInt("type",1);
                openActivityWithBundle(WorksActivity.class,false,poetryBundle);
                break;
            case R.id.user_recite_count_layout:
                Bundle reciteBundle = new Bundle();
                reciteBundle.putInt("type",0);
                openActivityWithBundle(WorksActivity.class,false,reciteBundle);
                break;
            case R.id.user_follower_count_layout:
                openActivity(FollowActivity.class,false);
                break;
            case R.id.user_follow_count_layout:
                ((HomeActivity) getActivity()).selectListenTab();
                break;
            default:
                break;
        }
    }

    @Override
    protected void lazyLoad() {
        // Loads only when logged in and nothing is cached, so repeated lazyLoad calls do not
        // refetch a profile already shown.
        if(UserSession.isLoggedIn()&&userInfo==null) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // A null result is ignored and leaves userInfo null, so the next lazyLoad tries again.
        if (info != null) {
            this.userInfo = info;
            ImageLoader.loadCircleImage(info.getHeadportrait(), avatar, getContext());
            nickname.setText(info.getNickname());
            poetryCount.setText(info.getPoetrysCount());
            reciteCount.setText(info.getReciteCount());
            followerCount.setText(info.getFollowCount());
            followCount.setText(info.getSubCount());
            selfIntro.setText(info.getSelfintroduction());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage message) {
        if (message.getRequestCode() == 1) {
            Map<String, Object> map = message.getParams();
            if (map != null) {
                // The params map must hold an Integer under isSubscribe. A nonzero value adds one
                // follow and zero removes one, so a shown 12 becomes 13 or 11.
                if ((int) map.get("isSubscribe") != 0) {
                    int followCountNum = Integer.valueOf(String.valueOf(followCount.getText())) + 1;
                    followCount.setText(String.valueOf(followCountNum));
                } else {
                    int followCountNum = Integer.valueOf(String.valueOf(followCount.getText())) - 1;
                    followCount.setText(String.valueOf(followCountNum));
                }
            }
        }
        if (message.getRequestCode() == 2){
            // Code 2 reaches the presenter only when userInfo is null, for example after a code 4
            // message.
            lazyLoad();
        }
        if (message.getRequestCode() == 4){
            userInfo = null;
        }
        if (message.getRequestCode() == 6){
            // For code 6, any params map, even an empty one, counts as a removal: a shown 5
            // becomes 4, while null params make it 6. Code 7 applies the same rule to the recite
            // counter.
            if (message.getParams()!=null){
                int count = Integer.valueOf(String.valueOf(poetryCount.getText())) - 1;
                poetryCount.setText(String.valueOf(count));
            }else {
                int count = Integer.valueOf(String.valueOf(poetryCount.getText())) + 1;
                poetryCount.setText(String.valueOf(count));
            }
        }
        if (message.getRequestCode() == 7){
            if (message.getParams()!=null){
                int count = Integer.valueOf(String.valueOf(reciteCount.getText())) - 1;
                reciteCount.setText(String.valueOf(count));
            }else {
                int count = Integer.valueOf(String.valueOf(reciteCount.getText())) + 1;
                reciteCount.setText(String.valueOf(count));
            }
        }
        if (message.getRequestCode() == 8){
            setRedPointVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePresenter();
        // The check avoids unregistering a subscriber that EventBus no longer holds.
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
    }

    /**
     * Disposes the presenter's request, then nulls the field so initPresenter would build a new
     * one.
     */
    private void releasePresenter() {
        if (presenter != null) {
            presenter.disposeRequest();
            presenter = null;
        }
    }

    /**
     * Part of UserInfoContent; it opens the login screen instead of showing a profile.
     */
    @Override
    public void onNotLogin() {
        openActivity(LoginActivity.class,false);
    }
}
