/*
 * Feedback screen. The top form submits through FeedbackPresenter, which gets the content and
 * contact fields through getContentEditText and getContactEditText. Below it,
 * FeedbackListPresenter pages through earlier feedback using the RecyclerView and
 * SwipeToLoadLayout handed out by the getters. A new list presenter is created each time the list
 * restarts from the first page, which happens on create and on an EventBus message with request
 * code 3. onDestroy releases both presenters and the EventBus registration.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.R;
import com.elnerel.poetry.dialog.DividerDecoration;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.presenter.FeedbackPresenter;
import com.elnerel.poetry.presenter.FeedbackListPresenter;
import com.elnerel.poetry.utils.ClickUtils;
import com.elnerel.poetry.view.SearchView;
import com.elnerel.poetry.widget.LoadingLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见反馈：提交反馈(FeedbackPresenter) + 我的反馈列表(FeedbackListPresenter)
 */
public class FeedbackActivity extends BaseActivity implements OnLoadMoreListener,
        SearchView.SearchInputView, SearchView.SearchResultView {

    private EditText contentEdit;
    private EditText contactEdit;
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private LoadingLayout loadingLayout;

    private FeedbackPresenter presenter;
    private FeedbackListPresenter listPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLayoutId(R.layout.activity_feedback);
        super.onCreate(savedInstanceState);
        super.setupBackToolbar(R.string.me_feedback, 0, null, 0, null);
        initView();
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
        // The activity stays registered until onDestroy, so a matching message can reload the list
        // at any time before then.
        EventBusHelper.register(this);
        loadFeedbacks();
    }

    private void initView() {
        contentEdit = (EditText) findViewById(R.id.feedback_content_edit);
        contactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerDecoration(this, 0));
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is skipped when ClickUtils.isFastClick() reports a repeated tap.
                if (ClickUtils.isFastClick()) return;
                // Content that is empty after trimming only moves focus to that field; the contact
                // field may be left empty.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    contentEdit.requestFocus();
                    return;
                }
                presenter.submit();
            }
        });
    }

    /**
     * 反馈列表从第一页加载（FeedbackListPresenter 自己记录分页，重新加载时换一个新的）
     */
    private void loadFeedbacks() {
        // The old presenter's request is disposed and its view detached before the presenter is
        // replaced, so it is left with no view to write to.
        if (listPresenter != null) {
            listPresenter.disposeRequest();
            listPresenter.detachView();
        }
        listPresenter = new FeedbackListPresenter();
        listPresenter.attachView(this);
        // Turns load-more back on, since it may have been switched off at the end of the previous
        // list.
        mSwipeToLoadLayout.setLoadMoreEnabled(true);
        listPresenter.loadFeedbacks();
    }

    @Override
    public void onLoadMore() {
        // Uses the presenter made by the latest loadFeedbacks, so paging continues from that list.
        listPresenter.loadFeedbacks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventMessage message) {
        // Request code 3 is the only message handled here; all others are ignored.
        if (message.getRequestCode() == 3) {
            loadFeedbacks();
        }
    }

    // 提交成功
    @Override
    public void onSubmitSuccess() {
        // Only the content is cleared; the contact text stays for the next submission.
        contentEdit.setText("");
        Toast.makeText(this, R.string.commint_success, Toast.LENGTH_SHORT).show();
    }

    // 未登录
    @Override
    public void onNotLogin() {
        openActivity(LoginActivity.class, false);
    }

    @Override
    public EditText getContentEditText() {
        return contentEdit;
    }

    @Override
    public EditText getContactEditText() {
        return contactEdit;
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return mSwipeToLoadLayout;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is called only while the activity is actually
        // registered.
        if (EventBusHelper.isRegistered(this)) {
            EventBusHelper.unregister(this);
        }
        if (presenter != null) {
            presenter.cancelRequest();
            presenter.detachView();
            presenter = null;
        }
        if (listPresenter != null) {
            listPresenter.disposeRequest();
            listPresenter.detachView();
            listPresenter = null;
        }
    }
}
