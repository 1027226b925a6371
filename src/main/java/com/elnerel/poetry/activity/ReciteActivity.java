/*
 * Shows one recitation. It reads the recite id from the launching intent, asks a
 * ReciteDetailPresenter to load it, and fills the poem, reciter and count views when showRecite is
 * called with the result. An AudioPlayer built in initViews drives playback through the bound
 * time, progress, avatar and play/pause views. The player is paused in onPause, can also be paused
 * when the network leaves WiFi, and is released on destroy. Clicks route through one handler to
 * comments, the reciter's profile, recording, the poetry list popup, or follow and like requests,
 * while event bus messages keep the follow button in step and onDestroy undoes each registration
 * made in onCreate.
 */
package com.elnerel.poetry.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elnerel.poetry.PoetryAPP;
import com.elnerel.poetry.R;
import com.elnerel.poetry.view.ReciteDetailView;
import com.elnerel.poetry.dialog.ConfirmPopup;
import com.elnerel.poetry.dialog.PoetryListPopup;
import com.elnerel.poetry.entity.Recite;
import com.elnerel.poetry.event.EventBusHelper;
import com.elnerel.poetry.event.EventMessage;
import com.elnerel.poetry.presenter.ReciteDetailPresenter;
import com.elnerel.poetry.receiver.NetBroadcastReceiver;
import com.elnerel.poetry.utils.ApiConfig;
import com.elnerel.poetry.utils.AudioPlayer;
import com.elnerel.poetry.utils.DateUtils;
import com.elnerel.poetry.utils.DialogUtils;
import com.elnerel.poetry.utils.ImageLoader;
import com.elnerel.poetry.utils.PreferencesHelper;
import com.elnerel.poetry.utils.ShareUtils;
import com.elnerel.poetry.utils.UserSession;
import com.elnerel.poetry.widget.LoadingLayout;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view: besides the display callbacks it hands out the follow, like and
 * collect buttons and the popup's list widgets.
 */
public class ReciteActivity extends BaseActivity implements ReciteDetailView.ReciteDetailContent {
    @BindView(R.id.recite_layout)
    FrameLayout recite_layout;
    @BindView(R.id.recite_bg_img)
    ImageView recite_bg_img;
    @BindView(R.id.poetry_title)
    TextView poetry_title;
    @BindView(R.id.peotry_detail_author_name)
    TextView poetry_detail_author_name;
    @BindView(R.id.peotry_detail_recite_name)
    TextView poetry_detail_recite_name;
    @BindView(R.id.poetry_content)
    TextView poetry_content;
    @BindView(R.id.poetry_recite_img)
    CircleImageView poetry_recite_img;
    @BindView(R.id.poetry_recite_user)
    TextView poetry_recite_user;
    @BindView(R.id.poetry_recite_time)
    TextView poetry_recite_time;
    @BindView(R.id.recite_time)
    TextView recite_time;
    @BindView(R.id.play_time)
    TextView play_time;
    @BindView(R.id.recite_comment_count)
    Button recite_comment_count;
    @BindView(R.id.recite_listen_count)
    Button recite_listen_count;
    @BindView(R.id.recite_like_count)
    Button recite_like_count;
    @BindView(R.id.recite_progressbar)
    ProgressBar recite_progressbar;
    @BindView(R.id.recite_detail_layout)
    LinearLayout recite_detail_layout;
    @BindView(R.id.play_img)
    ImageView play_img;
    @BindView(R.id.pause_img)
    ImageView pause_img;
    @BindView(R.id.iv_wave_1)
    ImageView iv_wave_1;
    @BindView(R.id.transparent_layout)
    LinearLayout transparent_layout;
    @BindView(R.id.loadingLayout)
    LoadingLayout loadingLayout;
    @BindView(R.id.iv_wave_2)
    ImageView iv_wave_2;
    @BindView(R.id.add_follow_btn)
    ImageButton add_follow_btn;

    /**
     * Null until showRecite runs; the share button checks for this, while the click handler,
     * onEventBus and increaseListenCount read it directly and so require loading to have finished.
     */
    private Recite recite;
    /**
     * Taken as a string extra under "reciteId" and passed unchanged to the presenter's loadRecite.
     */
    private String reciteId;
    private PoetryListPopup poetryListPopup;
    private AudioPlayer audioPlayer;
    private NetBroadcastReceiver netReceiver;
    private ConfirmPopup confirmDialog;
    /**
     * Created once in initPresenter and set to null by releasePresenter during onDestroy.
     */
    private ReciteDetailPresenter recitePresenter;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        // Stored before super.onCreate so the id is already in place when the base class's
        // creation runs.
        setLayoutId( R.layout.activity_recite );
        super.onCreate( savedInstanceState );
        reciteId = getIntent().getStringExtra( "reciteId" );
        // The presenter must exist before initViews, because the PoetryListPopup built there takes
        // it, and initViews must run before loadRecite, because showRecite writes into the popup
        // and the audio player.
        initPresenter();
        registerNetReceiver();
        initViews();
        loadRecite();
        // Paired with the unregister call in onDestroy.
        EventBusHelper.register( this );
    }

    private void initPresenter() {
        // The null check keeps a repeated call from replacing a presenter that is already
        // attached.
        if ( recitePresenter == null ) {
            recitePresenter = new ReciteDetailPresenter();
            recitePresenter.attachView( this );
        }
    }

    /**
     * 注册网络变化监听广播
     */
    private void registerNetReceiver() {
        // The receiver object is kept in a field so onDestroy can unregister the same instance.
        netReceiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
        registerReceiver( netReceiver, filter );
    }

    private void initViews() {
        super.setupToolbar(
                R.drawable.back_white_btn,
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        finish();
                        // Playback is released here as well as in onDestroy, so audio stops as
                        // soon as the back arrow is tapped.
                        audioPlayer.release();
                    }
                },
                0,
                R.drawable.share_white,
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        if ( recite == null ) return; // 朗诵还未加载成功
                        // The shared link is ApiConfig.SHARE_BASE_URL with the numeric recite id
                        // appended, and the background image is sent along with the title and
                        // reciter name.
                        ShareUtils.share(
                                recite.getPoetrytitle(),
                                recite.getRecitenickname(),
                                recite.getBackgroundimg(),
                                ApiConfig.SHARE_BASE_URL + recite.getReciteid(),
                                ReciteActivity.this );
                    }
                },
                0,
                null );
        // Lets a long poem scroll inside its TextView instead of being cut off.
        poetry_content.setMovementMethod( ScrollingMovementMethod.getInstance() );

        poetryListPopup = new PoetryListPopup(
                ReciteActivity.this,
                recitePresenter );

        // The player is given every view it updates, and initialize is called only after all of
        // them are set.
        audioPlayer = new AudioPlayer( this );
        audioPlayer.setTimeView( play_time );
        audioPlayer.setAvatarView( poetry_recite_img );
        audioPlayer.setProgressBar( recite_progressbar );
        audioPlayer.setPlayButton( play_img );
        audioPlayer.setPauseButton( pause_img );
        audioPlayer.setRootView( recite_layout );
        audioPlayer.initialize();
    }

    @Override
    public void setBackButtonImage( int resId ) {
        // lButton is not declared here, so it comes from the base activity.
        lButton.setImageResource( resId );
    }

    private void loadRecite() {
        // Only the id from the intent is passed; the screen is filled when showRecite is called.
        recitePresenter.loadRecite( reciteId );
    }

    @OnClick( {
            R.id.recite_detail_list_btn,
            R.id.recite_btn,
            R.id.comment_text,
            R.id.recite_comment_count,
            R.id.recite_like_count,
            R.id.poetry_recite_user,
            R.id.add_follow_btn } )
    void onclick( View view ) {
        // Every branch except the list button reads fields of recite, which showRecite sets.
        switch ( view.getId() ) {
            case R.id.recite_like_count:
                // Sends the recite id, the reciter id and the poem title with the like request.
                recitePresenter.likeAndNotify( recite.getReciteid(), recite.getReciteuserid(), recite.getPoetrytitle() );
                break;
            case R.id.recite_comment_count: // 评论
            case R.id.comment_text: { // 评论
                Bundle bundle = new Bundle();
                // CommentActivity receives the recite id as an int under "reciteId", whereas this
                // activity reads its own id as a string.
                bundle.putInt( "reciteId", recite.getReciteid() );
                openActivityWithExtras( CommentActivity.class, false, bundle );
            }
            break;
            case R.id.poetry_recite_user: { // 朗诵者
                Bundle bundle = new Bundle();
                // The reciter id is held as a string on Recite and parsed here, e.g. "108" becomes
                // 108.
                bundle.putInt( "userId", Integer.valueOf( recite.getReciteuserid() ) );
                openActivityWithExtras( UserActivity.class, false, bundle );
                break;
            }
            case R.id.recite_btn: // 背诵
                // Recording needs a logged-in session; a guest is sent to LoginActivity instead.
                if ( UserSession.isLoggedIn() ) {
                    Bundle args = new Bundle();
                    args.putInt( "poetryId", recite.getPoetryid() );
                    openActivityWithExtras( MakeReciteActivity.class, false, args );
                } else {
                    openActivity( LoginActivity.class, false );
                }
                break;
            case R.id.recite_detail_list_btn: { // 详情列表
                if ( poetryListPopup != null ) {
                    poetryListPopup.show( recite_detail_layout );
                }
                break;
            }
            case R.id.add_follow_btn: // 关注
                // Toggles following for the reciter, whose id is parsed from its string form.
                recitePresenter.toggleFollow( Integer.valueOf( recite.getReciteuserid() ) );
                break;
        }
    }

    /**
     * The prompt appears only when all four conditions hold: the "wifi" preference (true by
     * default) is on, the new network type is not WiFi, the app-wide flag on PoetryAPP has not
     * been set by an earlier acceptance, and no dialog from an earlier change is still open. For
     * example, a move to a mobile network with default settings and no prior answer pauses
     * playback and asks.
     */
    @Override
    public void onNetworkChanged( int networkType ) {
        // 非 WiFi 网络
        if ( PreferencesHelper.getInstance().getBoolean( "wifi", true ) &&
             networkType != ConnectivityManager.TYPE_WIFI &&
             !PoetryAPP.nonWifiPlayConfirmed &&
             confirmDialog == null ) {
            // Playback stops before the dialog is shown, so nothing streams over the new network
            // while waiting for an answer.
            audioPlayer.pausePlayback();
            confirmDialog = DialogUtils.showConfirmDialog(
                    this,
                    R.string.confirm_wifi, null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            // Accepting resumes playback and sets the app-wide flag, so later
                            // network changes no longer prompt.
                            audioPlayer.startPlayback();
                            PoetryAPP.nonWifiPlayConfirmed = true;
                            // Both buttons clear confirmDialog, which re-arms the guard so a later
                            // change can prompt again unless the flag was set.
                            confirmDialog = null;
                            DialogUtils.dismiss();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            // Declining keeps the player paused.
                            audioPlayer.pausePlayback();
                            confirmDialog = null;
                            DialogUtils.dismiss();
                        }
                    } );
            confirmDialog.show( recite_layout );
        }
    }

    @Override
    public void showRecite( Recite recite ) {
        // Stored first because the status requests below and the click handlers all read from this
        // field.
        this.recite = recite;
        // Follow, like and collect state are requested separately from the presenter, keyed by the
        // parsed reciter id and the recite id.
        recitePresenter.loadFollowStatus( Integer.valueOf( this.recite.getReciteuserid() ) );
        recitePresenter.loadLikeStatus( this.recite.getReciteid() );
        recitePresenter.loadCollectStatus( this.recite.getReciteid() );

        ImageLoader.load( recite.getBackgroundimg(), this,
                new GlideDrawableImageViewTarget(recite_bg_img) {
                    @Override public void onResourceReady( GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation ) {
                        super.onResourceReady( resource, animation );
                        // The darkening overlay is applied only once the background image is
                        // ready, so the background stays unshaded if the image never loads.
                        transparent_layout.setBackgroundResource( R.color.black_20_transparency );
                    }} );

        poetry_title.setText( recite.getPoetrytitle() );
        poetry_detail_author_name.setText( recite.getAuthor() );
        poetry_detail_recite_name.setText( recite.getRecitenickname() );
        poetry_content.setText( recite.getContent() );

        ImageLoader.loadCircleImage( recite.getHeadportrait(), poetry_recite_img, this );

        poetry_recite_user.setText( recite.getRecitenickname() );
        poetry_recite_time.setText( recite.getUploadtime() );
        // The recitation length comes from a seconds value formatted by DateUtils.
        recite_time.setText( DateUtils.formatSeconds( recite.getRecitetime() ) );

        recite_comment_count.setText( recite.getCommentcount() );
        recite_listen_count.setText( recite.getListencount() );
        recite_like_count.setText( recite.getZanCount() );

        // A reciter viewing their own recitation gets no follow button; INVISIBLE rather than GONE
        // keeps the layout unchanged.
        if ( UserSession.getUserId() == Integer.valueOf( recite.getReciteuserid() ) ) {
            add_follow_btn.setVisibility( View.INVISIBLE );
        }

        // The popup is given the poem id, the collect count and the recite id it uses for
        // collecting.
        poetryListPopup.setPoetryId( recite.getPoetryid() );
        poetryListPopup.setCollectButtonText( recite.getCollectionCount() );
        poetryListPopup.setCollectionId( recite.getReciteid() );
        // The audio URL reaches the player only here, after initialize has run in initViews.
        audioPlayer.setSource( recite.getUrl() );

        // Called last, so the content is revealed only after every view has been filled.
        recitePresenter.showContent();
    }

    /**
     * MAIN thread mode delivers on the UI thread, so the follow button can be changed directly.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventBus( EventMessage msg ) {
        if ( msg.getRequestCode() == 1 ) {
            Map<String, Object> params = msg.getParams();
            if ( params != null ) {
                // Both values are unboxed from the params map, and the button is updated only when
                // subUserId matches this page's reciter, so follow changes for other users are
                // ignored.
                int userId = (int) params.get( "subUserId" );
                int status = (int) params.get( "isSubscribe" );
                if ( Integer.valueOf( recite.getReciteuserid() ) == userId )
                    add_follow_btn.setSelected( status != 0 );
            }
        }
        // Request code 2 carries no payload here; the follow state is simply reloaded through the
        // presenter.
        if ( msg.getRequestCode() == 2 ) {
            recitePresenter.loadFollowStatus( Integer.valueOf( recite.getReciteuserid() ) );
        }
    }

    public void increaseListenCount() {
        // The current count is read back from the button text that showRecite set and is written
        // back one higher, e.g. "12" becomes "13".
        int listen_count = Integer.valueOf( String.valueOf( recite_listen_count.getText() ) );
        recite_listen_count.setText( String.valueOf( listen_count + 1 ) );
        // Play history and the view are recorded through the presenter, then event 5 carries the
        // recite id to other subscribers.
        recitePresenter.recordPlayHistory( recite );
        recitePresenter.recordView( recite.getReciteid() );

        Map<String, Object> params = new HashMap<>();
        params.put( "reciteId", recite.getReciteid() );
        EventBusHelper.post( 5, "更新试听历史列表和数量", params );
    }

    /**
     * These getters let the presenter's view contract reach the widgets it updates directly.
     */
    @Override
    public ImageButton getFollowButton() {
        return add_follow_btn;
    }

    @Override
    public Button getLikeButton() {
        return recite_like_count;
    }

    @Override
    public void onNotLogin() {
        openActivity( LoginActivity.class, false );
    }

    /**
     * Playback is paused, not released, so the player is kept for a later return to this screen.
     */
    @Override protected void onPause() {
        super.onPause();
        audioPlayer.pausePlayback();
    }

    /**
     * Tears down what onCreate set up: the player, the event bus subscription, pending presenter
     * requests and the connectivity receiver.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        audioPlayer.release();
        EventBusHelper.unregister( this );
        releasePresenter();
        unregisterReceiver( netReceiver );
    }

    private void releasePresenter() {
        // The null check makes a second call harmless.
        if ( recitePresenter != null ) {
            recitePresenter.cancelRequests();
            recitePresenter = null;
        }
    }

    @Override
    public LoadingLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Both list widgets come from the popup created in initViews, so they are available only after
     * initViews has run.
     */
    @Override
    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return poetryListPopup.getSwipeLayout();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return poetryListPopup.getRecyclerView();
    }

    @Override
    public Button getCollectButton() {
        return poetryListPopup.getCollectButton();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
