/*
 * Wraps a single content child and stacks five state pages over it (no network, empty, load error,
 * loading, not found), showing one at a time according to an integer status. The pages are
 * inflated and added in onFinishInflate, so setStatus needs the layout to have been inflated from
 * XML. For most statuses, setStatus scales the loading bar out and switches visibility 500 ms
 * later; the loading status switches at once and scales the bar in. The error and network pages
 * each carry a clickable part of their text that reports taps to the RetryListener.
 */
package com.elnerel.poetry.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnerel.poetry.R;

public class LoadingLayout extends FrameLayout {


    private View contentView;

    /**
     * Shared loading page inflated from loadingLayoutRes; setStatus animates its loadingBar child.
     */
    private View globalLoadingPage;

    private View errorPage;
    private TextView errorText;
    private TextView networkText;
    private View networkPage;
    private View notFoundPage;
    private View emptyPage;
    //每一个页面特殊的loading界面
    private View loadingPage;
    //loadingLayout全局的loadingPage 配置id
    private static int loadingLayoutRes = R.layout.rip_loading;
    private static int loadingBackgroundRes = R.color.base_loading_background;

    /**
     * Assigned only by status 0; the other statuses look the bar up again each time.
     */
    private MyLoadingView loadingBar;
    /**
     * Static, so one Config instance is shared by every LoadingLayout.
     */
    private static Config config = new Config();


    /**
     * 错误页面被点击
     */
    private RetryListener retryListener;
    //状态
    private int status;
    // 0 content
    // 1 emptyPage
    // 2 loadedFailPage
    // 3  netWorkFailPage
    // 4  loading
    // 5 404页面
    // 6 全部隐藏

    private boolean keepChildVisible;

    /**
     * Kept for inflating the pages and resolving the retry span color.
     */
    private Context context;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor reads isFirstVisible; the other two leave keepChildVisible false,
        // so their child starts hidden.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
        keepChildVisible = ta.getBoolean(R.styleable.LoadingLayout_isFirstVisible, false);
        ta.recycle();
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public LoadingLayout(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A second direct child is rejected; the single child becomes the content view and stays
        // hidden until status 0 unless isFirstVisible was set.
        if (getChildCount() > 1) {
            throw new IllegalStateException("LoadingLayout can host only one direct child");
        } else {
            contentView = getChildAt(0);
            if (!keepChildVisible) {
                contentView.setVisibility(GONE);
            }
        }
        initViews();
    }

    private void initViews() {

        // Pages are inflated without a parent, so the root layout attributes in each page file are
        // not applied when they are added below.
        globalLoadingPage = LayoutInflater.from(context).inflate(loadingLayoutRes, null);
        errorPage = LayoutInflater.from(context).inflate(R.layout.widget_error_page, null);
        emptyPage = LayoutInflater.from(context).inflate(R.layout.widget_empty_page, null);
        networkPage = LayoutInflater.from(context).inflate(R.layout.widget_nonetwork_page, null);
        notFoundPage = LayoutInflater.from(context).inflate(R.layout.widget_notfound_page, null);
        // loadingPage is only ever null in this class, so every status toggles globalLoadingPage
        // through its else branch.
        loadingPage = null;

        errorText = errorPage.findViewById(R.id.error_text);
        SpannableStringBuilder errorTextBuilder = new SpannableStringBuilder(errorText.getText());
        ClickableSpan errorRetrySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                notifyClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the clickable part with err_text_color; because the default drawing is
                // not called, no underline is added.
                ds.setColor(ContextCompat.getColor(context, R.color.err_text_color));

            }
        };
        // Characters 5 and 6 become the tap target (end index 7 is exclusive), so the error text
        // must be at least 7 characters long or setSpan throws.
        errorTextBuilder.setSpan(errorRetrySpan, 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        errorText.setText(errorTextBuilder);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan.
        errorText.setMovementMethod(LinkMovementMethod.getInstance());


        networkText = networkPage.findViewById(R.id.network_text);
        SpannableStringBuilder networkTextBuilder = new SpannableStringBuilder(networkText.getText());
        ClickableSpan networkRetrySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                notifyClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(context, R.color.err_text_color));
            }
        };
        // Characters 6 and 7 of the network text are the tap target, so that text needs at least 8
        // characters.
        networkTextBuilder.setSpan(networkRetrySpan, 6, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        networkText.setText(networkTextBuilder);
        networkText.setMovementMethod(LinkMovementMethod.getInstance());


        // Later additions draw above earlier ones, so notFoundPage is topmost and networkPage
        // lowest, all above the content view.
        addView(networkPage);
        addView(emptyPage);
        addView(errorPage);
        addView(globalLoadingPage);
        addView(notFoundPage);
    }

    private void notifyClick(View v) {
        // Taps are dropped while no listener is set.
        if (retryListener != null) {
            retryListener.onRetry(v);
        }
    }

    public void setStatus(int status) {
        // The status is stored at once even though most cases change visibility 500 ms later, so
        // getStatus can report a state that is not yet on screen.
        this.status = status;
        // Values outside 0 to 6 only store the status and change nothing on screen.
        switch (status) {

            case 0:
                loadingBar = getGlobalLoadingPage().findViewById(R.id.loadingBar);
                // scaleOut runs immediately; the visibility swap waits 500 ms in the posted
                // runnable.
                loadingBar.scaleOut();
                // Posted runnables are never removed, so each still fires 500 ms after its own
                // call; a setStatus(4) made inside that window is followed by this runnable hiding
                // the loading page again.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.VISIBLE);
                        emptyPage.setVisibility(View.GONE);
                        errorPage.setVisibility(View.GONE);
                        notFoundPage.setVisibility(View.GONE);
                        networkPage.setVisibility(View.GONE);
                        if (loadingPage != null) {
                            loadingPage.setVisibility(View.GONE);
                        } else {
                            globalLoadingPage.setVisibility(View.GONE);
                        }
                    }
                }, 500);

                break;
            case 1:
                ((MyLoadingView) getGlobalLoadingPage().findViewById(R.id.loadingBar)).scaleOut();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.VISIBLE);
                        errorPage.setVisibility(View.GONE);
                        notFoundPage.setVisibility(View.GONE);
                        networkPage.setVisibility(View.GONE);
                        if (loadingPage != null) {
                            loadingPage.setVisibility(View.GONE);
                        } else {
                            globalLoadingPage.setVisibility(View.GONE);
                        }
                    }
                }, 500);

                break;
            case 2:
                ((MyLoadingView) getGlobalLoadingPage().findViewById(R.id.loadingBar)).scaleOut();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.GONE);
                        globalLoadingPage.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.GONE);
                        notFoundPage.setVisibility(View.GONE);
                        errorPage.setVisibility(View.VISIBLE);
                        networkPage.setVisibility(View.GONE);
                        if (loadingPage != null) {
                            loadingPage.setVisibility(View.GONE);
                        } else {
                            globalLoadingPage.setVisibility(View.GONE);
                        }
                    }
                }, 500);

                break;
            case 3:
                ((MyLoadingView) getGlobalLoadingPage().findViewById(R.id.loadingBar)).scaleOut();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.GONE);
                        globalLoadingPage.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.GONE);
                        errorPage.setVisibility(View.GONE);
                        notFoundPage.setVisibility(View.GONE);
                        networkPage.setVisibility(View.VISIBLE);
                        if (loadingPage != null) {
                            loadingPage.setVisibility(View.GONE);
                        } else {
                            globalLoadingPage.setVisibility(View.GONE);
                        }
                    }
                }, 500);

                break;
            case 4:
                // Loading applies with no delay, hiding every other page including the content,
                // then scales the bar in.
                contentView.setVisibility(View.GONE);
                emptyPage.setVisibility(View.GONE);
                errorPage.setVisibility(View.GONE);
                notFoundPage.setVisibility(View.GONE);
                networkPage.setVisibility(View.GONE);
                if (loadingPage != null) {
                    loadingPage.setVisibility(View.VISIBLE);
                } else {
                    globalLoadingPage.setVisibility(View.VISIBLE);
                }
                ((MyLoadingView) getGlobalLoadingPage().findViewById(R.id.loadingBar)).scaleIn();

                break;
            case 5:
                ((MyLoadingView) getGlobalLoadingPage().findViewById(R.id.loadingBar)).scaleOut();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentView.setVisibility(View.GONE);
                        globalLoadingPage.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.GONE);
                        errorPage.setVisibility(View.GONE);
                        networkPage.setVisibility(View.GONE);
                        notFoundPage.setVisibility(View.VISIBLE);
                        if (loadingPage != null) {
                            loadingPage.setVisibility(View.GONE);
                        } else {
                            globalLoadingPage.setVisibility(View.GONE);
                        }
                    }
                }, 500);

                break;
            case 6:
                ((MyLoadingView) getGlobalLoadingPage().findViewById(R.id.loadingBar)).scaleOut();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Status 6 hides the content and every page.
                        contentView.setVisibility(View.GONE);
                        globalLoadingPage.setVisibility(View.GONE);
                        emptyPage.setVisibility(View.GONE);
                        errorPage.setVisibility(View.GONE);
                        networkPage.setVisibility(View.GONE);
                        notFoundPage.setVisibility(View.GONE);
                        if (loadingPage != null) {
                            loadingPage.setVisibility(View.GONE);
                        } else {
                            globalLoadingPage.setVisibility(View.GONE);
                        }
                    }
                }, 500);

                break;

        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this so the call can be chained.
     */
    public LoadingLayout setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    public View getLoadingPage() {
        return loadingPage;
    }

    public View getGlobalLoadingPage() {
        return globalLoadingPage;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Receives the tapped TextView when the retry part of the error or network text is clicked.
     */
    public interface RetryListener {
        void onRetry(View v);
    }

    public static class Config {
    }
}
