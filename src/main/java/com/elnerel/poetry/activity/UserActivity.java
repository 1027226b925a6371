/*
 * Profile page for the user id passed as the "userId" extra. UserInfoPresenter loads the profile
 * and the follow state, calls showUserInfo to fill the header, and can reach the follow control
 * through getFollowButton. Three tabs below, titled from the me_recite, me_peotry and user_follows
 * strings, come from UserPagerAdapter and get the same userId.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.adapter.UserPagerAdapter;
import com.elnerel.poetry.entity.UserInfo;
import com.elnerel.poetry.presenter.UserInfoPresenter;
import com.elnerel.poetry.utils.ClickUtils;
import com.elnerel.poetry.utils.ImageLoader;
import com.elnerel.poetry.utils.TabLayoutUtil;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.UserProfileView;
import com.elnerel.poetry.widget.LoadingLayout;
import com.elnerel.poetry.widget.NoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 用户主页；extra "userId"
 */
public class UserActivity extends BaseActivity implements UserProfileView.UserProfileContent {

    private LoadingLayout loadingLayout;
    private CircleImageView avatar;
    private TextView nickname;
    private TextView selfIntro;
    private TextView poetryCount;
    private TextView reciteCount;
    private TextView followerCount;
    private TextView subCount;
    private ImageButton followButton;

    private UserInfoPresenter presenter;
    private int userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_user);
        super.onCreate(savedInstanceState);
        super.setupBackToolbar(0, 0, null, 0, null);
        // A missing extra gives 0, which is still passed to both loads and to the pager adapter.
        userId = getIntent().getIntExtra("userId", 0);
        initView();
        presenter = new UserInfoPresenter();
        presenter.attachView(this);
        presenter.loadUserInfo(userId);
        presenter.loadFollowState(userId);
    }

    private void initView() {
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        avatar = (CircleImageView) findViewById(R.id.profile_avatar);
        nickname = (TextView) findViewById(R.id.profile_nickname);
        selfIntro = (TextView) findViewById(R.id.profile_intro);
        poetryCount = (TextView) findViewById(R.id.profile_poetry_count);
        reciteCount = (TextView) findViewById(R.id.profile_recite_count);
        followerCount = (TextView) findViewById(R.id.profile_follower_count);
        subCount = (TextView) findViewById(R.id.profile_sub_count);
        followButton = (ImageButton) findViewById(R.id.profile_follow_btn);

        // 自己的主页不显示收听按钮
        if (userId == UserSession.getUserId()) {
            followButton.setVisibility(View.INVISIBLE);
        }
        // The listener is attached even when the button is hidden on the user's own page.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) return;
                presenter.toggleFollow(userId);
            }
        });

        NoScrollViewPager viewPager = (NoScrollViewPager) findViewById(R.id.profile_view_page);
        // A limit of 2 keeps all three pages alive, because from any tab the other two are at most
        // two positions away; on tab 0, for example, pages 1 and 2 are both kept.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.profile_tab);
        // These titles are passed to the adapter in tab order, left to right.
        String[] titles = {getString(R.string.me_recite), getString(R.string.me_peotry), getString(R.string.user_follows)};
        viewPager.setAdapter(new UserPagerAdapter(getSupportFragmentManager(), titles, userId));
        // With false, the tabs are not rebuilt automatically when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, false);
        TabLayoutUtil.setIndicatorWidth(tabLayout, 56);
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public void showUserInfo(UserInfo info) {
        // A null profile sets the loading layout to status 5 and leaves every header view
        // untouched.
        if (info == null) {
            loadingLayout.setStatus(5);
            return;
        }
        ImageLoader.loadCircleImage(info.getHeadportrait(), avatar, this);
        nickname.setText(info.getNickname());
        selfIntro.setText(info.getSelfintroduction());
        poetryCount.setText(info.getPoetrysCount());
        reciteCount.setText(info.getReciteCount());
        followerCount.setText(info.getFollowCount());
        subCount.setText(info.getSubCount());
        // Status 0 is set only after every field has been filled.
        loadingLayout.setStatus(0);
    }

    // 收听按钮
    @Override
    public ImageButton getFollowButton() {
        return followButton;
    }

    // 未登录
    @Override
    public void onNotLogin() {
        openActivity(LoginActivity.class, false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancelRequests();
            presenter.detachView();
            presenter = null;
        }
    }
}
