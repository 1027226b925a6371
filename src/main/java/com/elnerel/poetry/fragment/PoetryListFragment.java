/*
 * Detail screen for one poem, picked by the poetryId argument. It shows the title, author,
 * reciter, text, background image and collect count, a list of recitations with load-more, and
 * share, recite and collect actions. A PoetryRecitesPresenter is created in onCreateView and given
 * this fragment as its view. The presenter reaches the widgets through the getter methods and
 * calls back into showPoetryDetail and onNotLogin. Loading starts from onViewCreated through
 * initViews. onDestroyView cancels pending requests and drops the presenter.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.view.PoetryDetailView;
import com.elnerel.poetry.dialog.DividerDecoration;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.presenter.PoetryRecitesPresenter;
import com.elnerel.poetry.utils.ApiConfig;
import com.elnerel.poetry.utils.ImageLoader;
import com.elnerel.poetry.utils.ShareUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * 诗词详情页面，展示各种诗词的诵读，参与人列表,创建该页面时,传入诗词id
 */

public class PoetryListFragment extends BaseFragment implements OnLoadMoreListener
                , PoetryDetailView.PoetryBodyContent {


    @BindView(R.id.l_btn)
    ImageButton lButton;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.r_btn)
    ImageButton rButton;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.poetry_title)
    TextView poetry_title;
    @BindView(R.id.poetry_detail_author_name)
    TextView poetry_detail_author_name;
    @BindView(R.id.poetry_detail_recite_name)
    TextView poetry_detail_recite_name;
    @BindView(R.id.poetry_content)
    TextView poetry_content;
    @BindView(R.id.poetry_bg)
    ImageView poetry_bg;
    @BindView(R.id.transparent_layout)
    LinearLayout transparent_layout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @BindView(R.id.poetry_coll_btn)
    Button poetry_coll_btn;

    /**
     * Exists only between onCreateView and onDestroyView; outside that window it is null.
     */
    private PoetryRecitesPresenter presenter;
    /**
     * Read from the arguments in onCreate; stays 0 if the fragment was created without arguments.
     */
    private int poetryId;
    /**
     * Null until the presenter delivers the poem through showPoetryDetail; the share and collect
     * actions read it.
     */
    private Poetry currentPoetry;


    private void initPresenter() {
        // Guard so a second onCreateView for the same instance reuses the attached presenter
        // instead of making another one.
        if (null == presenter) {
            presenter = new PoetryRecitesPresenter();
            presenter.attachView(this);
        }
    }

    /**
     * The id is stored under the key "poetryId", which is the same key onCreate reads back.
     */
    public static PoetryListFragment newInstance(int poetryId) {
        PoetryListFragment fragment = new PoetryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("poetryId", poetryId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            poetryId = getArguments().getInt("poetryId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id and the presenter are set up before the base onCreateView runs, so both
        // exist once the view has been made.
        setLayoutId(R.layout.fragment_poetry_list);
        initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews runs before the base onViewCreated and uses the bound widgets, so they must
        // already be bound when this method is called.
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews() {
        lButton.setImageResource(R.drawable.back_white_btn);
        lButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               getActivity().onBackPressed();
            }
        });
        titleView.setVisibility(View.GONE);
        rButton.setVisibility(View.VISIBLE);
        rButton.setImageResource(R.drawable.share_white);
        rButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A share tap before the poem has loaded does nothing; once loaded, the link is
                // POETRY_SHARE_URL followed by the poem id, so id 42 gives that base URL with "42"
                // appended.
                if (currentPoetry != null) {
                    ShareUtils.share(currentPoetry.getTitle(), currentPoetry.getNickname(), "", ApiConfig.POETRY_SHARE_URL + currentPoetry.getPoetryid(), getContext());
                }
            }
        });

        // Lets long poem text scroll inside its own TextView.
        poetry_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        //添加间隔
        mRecyclerView.addItemDecoration(new DividerDecoration(getContext(), 0));
        // Loading starts here as soon as the view is ready, because lazyLoad is left empty.
        loadData();
    }

    private void loadData() {
        // Three separate requests for the same id: the poem itself, the recitation list and this
        // user's favorite status.
        presenter.loadPoetry(poetryId);
        presenter.loadRecites(poetryId);
        presenter.loadFavoriteStatus(poetryId);
    }

    @OnClick({R.id.recite_btn, R.id.poetry_coll_btn})
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.recite_btn:
                // Users who are not logged in are sent to the login screen instead of the
                // recording screen.
                if (UserSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("poetryId", poetryId);
                    openActivityWithBundle(MakeReciteActivity.class, false, bundle);
                } else {
                    openActivity(LoginActivity.class, false);
                }
                break;
            case R.id.poetry_coll_btn:
                //收藏
                presenter.favoriteAndNotify(poetryId, currentPoetry.getUserid(), currentPoetry.getTitle());
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showPoetryDetail(Poetry poetry) {
        currentPoetry = poetry;
        poetry_title.setText(poetry.getTitle());
        poetry_detail_author_name.setText(poetry.getAuthor());
        poetry_detail_recite_name.setText(poetry.getNickname());
        poetry_content.setText(poetry.getContent());
        poetry_coll_btn.setText(poetry.getCollectCount());
        // The background is loaded into poetry_bg; the 30% black overlay is applied only after the
        // image is ready, so it is added only when there is an image beneath it.
        ImageLoader.load(poetry.getBackgroundimg(), getContext(), new GlideDrawableImageViewTarget(poetry_bg) {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                super.onResourceReady(resource, animation);
                transparent_layout.setBackgroundResource(R.color.black_30_transparency);
            }
        });
        // The presenter switches the loading layout to show the content once the fields are
        // filled.
        presenter.showContent();

    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public Button getCollectButton() {
        return poetry_coll_btn;
    }

    @Override
    public void onNotLogin() {
        openActivity(LoginActivity.class, false);
    }

    /**
     * Load-more calls the same loadRecites used on first load, with the same poem id.
     */
    @Override
    public void onLoadMore() {
        presenter.loadRecites(poetryId);
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling requests after the view is torn down stops late responses from touching
        // widgets that no longer exist.
        releasePresenter();
    }

    private void releasePresenter() {
        if (null != presenter) {
            presenter.cancelRequests();
            // Setting this to null lets initPresenter build a fresh presenter if the view is
            // created again.
            presenter = null;
        }
    }


}
