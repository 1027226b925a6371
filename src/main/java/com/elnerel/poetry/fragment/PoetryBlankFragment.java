/*
 * Shows one poem, chosen by the poetryId passed to newInstance, and lets the user favorite it or
 * go on to record a recitation. PoetryDetailPresenter is attached with this fragment as its
 * PoetryHeaderContent. initViews sets up the toolbar and asks the presenter for the poem and its
 * favorite status; the presenter answers through showPoetry and can reach the loading layout and
 * favorite button through the getters. Paths that need a signed-in user lead to LoginActivity,
 * either from the UserSession check on recite or when onNotLogin is called.
 */
package com.elnerel.poetry.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.LoginActivity;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.entity.Poetry;
import com.elnerel.poetry.presenter.PoetryDetailPresenter;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.view.PoetryDetailView;
import com.elnerel.poetry.widget.LoadingLayout;

public class PoetryBlankFragment extends BaseFragment implements PoetryDetailView.PoetryHeaderContent {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.l_btn)
    ImageButton lButton;
    @BindView(R.id.toolbar_title)
    TextView titleView;
    @BindView(R.id.r_btn)
    ImageButton rButton;
    @BindView(R.id.poetry_title)
    TextView poetry_title;
    @BindView(R.id.poetry_detail_author_name)
    TextView poetry_detail_author_name;
    @BindView(R.id.poetry_detail_recite_name)
    TextView poetry_detail_recite_name;
    @BindView(R.id.poetry_content)
    TextView poetry_content;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;

    /**
     * Read from the arguments in onCreate; stays 0 when the fragment has no arguments.
     */
    private int poetryId;
    /**
     * Null until showPoetry runs; the favorite button does nothing before then because it needs
     * the poem's user id and title.
     */
    private Poetry poetry;
    private PoetryDetailPresenter presenter;

    /**
     * The id travels in the arguments bundle under the poetryId key that onCreate reads back, so
     * it is still there when the system recreates the fragment.
     */
    public static PoetryBlankFragment newInstance(int poetryId) {
        PoetryBlankFragment fragment = new PoetryBlankFragment();
        Bundle args = new Bundle();
        args.putInt("poetryId", poetryId);
        fragment.setArguments(args);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLayoutId(R.layout.fragment_poetry_blank);
        // Created before the view is built so initViews can use it during onViewCreated.
        initPresenter();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initViews runs before super.onViewCreated, so the toolbar is set up and the poem
        // requested first.
        initViews();

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {

    }

    @OnClick(R.id.recite_btn)
    void click(View view) {
        switch (view.getId()) {
            case R.id.recite_btn:
                // Logged-in users go to MakeReciteActivity with the same poetryId in a bundle;
                // anyone else is sent to LoginActivity instead.
                if (UserSession.isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("poetryId", poetryId);
                    openActivityWithBundle(MakeReciteActivity.class, false, bundle);
                } else {
                    openActivity(LoginActivity.class, false);
                }
                break;
        }
    }

    private void initPresenter() {
        if (null == presenter) {
            presenter = new PoetryDetailPresenter();
            presenter.attachView(this);
        }
    }

    private void initViews() {
        lButton.setImageResource(R.drawable.back_btn);
        // The left toolbar button acts as back, handing control to the activity's back handling.
        lButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        // The toolbar title is hidden and the right button becomes the favorite button.
        titleView.setVisibility(View.GONE);
        rButton.setVisibility(View.VISIBLE);
        rButton.setImageResource(R.drawable.add_collection_btn_selector);
        rButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (poetry != null) {
                    presenter.favoriteAndNotify(poetryId, poetry.getUserid(), poetry.getTitle());
                }
            }
        });

        // Lets long poem text scroll inside its own TextView.
        poetry_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        requestPoetry();
    }

    /**
     * Two separate requests: the poem itself and whether it is already a favorite.
     */
    private void requestPoetry() {
        presenter.loadPoetry(poetryId);
        presenter.loadFavoriteStatus(poetryId);
    }

    @Override
    public void showPoetry(Poetry poetry) {
        // Storing the poem first is what enables the favorite button's click.
        this.poetry = poetry;
        poetry_title.setText(poetry.getTitle());
        poetry_detail_author_name.setText(poetry.getAuthor());
        poetry_detail_recite_name.setText(poetry.getNickname());
        poetry_content.setText(poetry.getContent());
        presenter.showContent();
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public ImageButton getCollectButton() {
        // Exposes the favorite button through PoetryHeaderContent to the presenter this fragment
        // is attached to.
        return rButton;
    }

    @Override
    public void onNotLogin() {
        openActivity(LoginActivity.class, false);
    }

}
