/*
 * Drives one MediaPlayer for the recite screen and keeps a set of injected views in step with it.
 * Callers pass the views through the setters, then call initialize(), then setSource(). When
 * asynchronous preparation finishes, onMediaReady makes a tap on the avatar toggle play and pause,
 * after network and Wi-Fi preference checks, and starts a one-second timer that moves the progress
 * bar and elapsed-time text. Completion and errors reset the views, and release() tears everything
 * down.
 */
package com.elnerel.poetry.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnerel.poetry.PoetryAPP;
import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.ReciteActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * MediaPlayer管理器
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Set to null by release(). The timer task checks for null before reading it.
     */
    private MediaPlayer mediaPlayer;
    private Context context;
    private View rootView;


    /**
     * 旋转动画
     */
    private ObjectAnimator rotateAnimator;

    /**
     * 播放器循环
     */
    private Timer progressTimer;
    /**
     * Created in onMediaReady and cancelled in release().
     */
    private TimerTask progressTask;

    /**
     * 头像
     */
    private CircleImageView avatarView;

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    /**
     * 播放按钮
     */
    private ImageView playButton;

    /**
     * 暂停按钮
     */
    private ImageView pauseButton;

    /**
     * 显示进度
     */
    private TextView timeText;

    /**
     * The context is later cast to Activity for runOnUiThread and to ReciteActivity in
     * startPlayback, so it must be a ReciteActivity.
     */
    public AudioPlayer(Context context) {
        this.context = context;
    }

    /**
     * setAvatarView must be called before this, because setupAnimator binds the animator to
     * whatever avatarView holds now. A view set later never rotates.
     */
    public void initialize() {
        setupAnimator();
        setupMediaPlayer();
    }

    private void setupAnimator() {
        // Turns the avatar from 0 to 360 degrees in 30000 ms at linear speed. It repeats without
        // end (-1 is ValueAnimator.INFINITE), giving one full turn every 30 seconds.
        rotateAnimator = ObjectAnimator.ofFloat(avatarView, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(30000L);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    private void setupMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * A paused animator is resumed so the avatar continues from its current angle. Calling start()
     * would snap it back to 0.
     */
    private void setRotating(boolean rotating) {
        if (rotating) {
            if (rotateAnimator != null) {
                if (rotateAnimator.isPaused()) {
                    rotateAnimator.resume();
                } else {
                    rotateAnimator.start();
                }
            }
        } else if (rotateAnimator != null) {
            rotateAnimator.pause();
        }
    }


    /**
     * Preparation finishes later, in onPrepared. If opening the source throws IOException, a
     * play_error toast is shown on rootView and onMediaReady never runs, so the avatar gets no
     * click listener.
     */
    public void setSource(String source){
        try {
            mediaPlayer.setDataSource(source);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            DialogUtils.showErrorToast(context, R.string.play_error).show(rootView);
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        onMediaReady(mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        resetPlayback();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        resetPlayback();
        DialogUtils.showErrorToast(context, R.string.play_error).show(rootView);
        // Returning false makes MediaPlayer go on to call onCompletion, so resetPlayback runs a
        // second time.
        return false;
    }

    /**
     * Runs each time the player reports it is prepared.
     */
    public void onMediaReady(final MediaPlayer mp) {
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap pauses if playing; otherwise it tries to start.
                if (mediaPlayer.isPlaying()){
                    pausePlayback();
                }else {
                    if (NetworkUtils.isNetworkAvailable(context)){
                        // The "wifi" preference defaults to true, meaning playback off Wi-Fi needs
                        // confirmation. Once the user confirms, the app-wide
                        // PoetryAPP.nonWifiPlayConfirmed flag skips the dialog for later plays.
                        if (PreferencesHelper.getInstance().getBoolean("wifi", true)){
                            if (NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI || PoetryAPP.nonWifiPlayConfirmed){
                                startPlayback();
                            }else {
                                DialogUtils.showDialog(context, R.string.confirm_wifi, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startPlayback();
                                        PoetryAPP.nonWifiPlayConfirmed = true;
                                        DialogUtils.dismiss();
                                    }
                                }, null);
                            }
                        }else {
                            //播放
                            startPlayback();
                        }
                    }else {
                        DialogUtils.showErrorToast(context, R.string.network_err).show(rootView);
                    }
                }
            }
        });
        // The bar counts whole seconds. For example, a duration of 95500 ms gives a max of 95.
        progressBar.setMax(mp.getDuration() / 1000);
        progressBar.setProgress(0);
        timeText.setText(DateUtils.formatSeconds(mediaPlayer.getCurrentPosition() / 1000));


        // Each call creates a new Timer with its own background thread.
        progressTimer = new Timer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer thread. The progress bar is set here directly, while the
                // text update is posted to the UI thread through the Activity.
                if (mediaPlayer != null && mediaPlayer.isPlaying()){
                    progressBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because release() may null the player between posting
                            // the update and running it.
                            if (mediaPlayer != null){
                                timeText.setText(DateUtils.formatSeconds(mediaPlayer.getCurrentPosition() / 1000));
                            }
                        }
                    });
                }
            }
        };
        // Starts at once and then fires every 1000 ms. Ticks while paused do nothing because of
        // the isPlaying check.
        progressTimer.schedule(progressTask, 0, 1000);
    }

    /**
     * 播放
     */
    public void startPlayback(){
        // Needs a prepared player, which the avatar listener guarantees because it is only
        // installed in onMediaReady. increaseListenCount runs on every start, including resuming
        // after a pause, so pausing and resuming twice adds two listens.
        mediaPlayer.start();
        updatePlayButton(true);
        setRotating(true);
        ((ReciteActivity)context).increaseListenCount();
    }

    /**
     * 暂停
     */
    public void pausePlayback(){
        // Tolerates a released or already paused player, and still switches the views to the
        // paused state.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
        setRotating(false);
        updatePlayButton(false);
    }

    /**
     * Touches only the views, never the MediaPlayer. The rotation is paused rather than rewound,
     * so the avatar keeps its angle.
     */
    public void resetPlayback(){
        updatePlayButton(false);
        progressBar.setProgress(0);
        setRotating(false);
        timeText.setText(DateUtils.formatSeconds(0));
    }

    /**
     * The player is stopped and released first, and its field is nulled so a timer tick already
     * running sees null. The views are dropped too, so the setters and initialize() must run again
     * before this object is reused.
     */
    public void release(){
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (progressTask != null){
            progressTask.cancel();
            progressTask = null;
        }

        if (progressTimer != null){
            progressTimer.cancel();
            progressTimer = null;
        }

        if (rotateAnimator != null){
            rotateAnimator.cancel();
            rotateAnimator = null;
        }

        if (avatarView != null){
            avatarView = null;
        }

        if (progressBar != null){
            progressBar = null;
        }

        if (timeText != null){
            timeText = null;
        }

        if (playButton != null){
            playButton = null;
        }
    }

    /**
     * Only playButton is null-checked, so pauseButton must be set whenever playButton is.
     */
    private void updatePlayButton(boolean isPlay){
        if (playButton != null){
            if (isPlay){
                playButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.VISIBLE);
            }else {
                pauseButton.setVisibility(View.GONE);
                playButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAvatarView(CircleImageView avatarView) {
        this.avatarView = avatarView;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setPlayButton(ImageView playButton) {
        this.playButton = playButton;
    }

    public void setPauseButton(ImageView pauseButton) {
        this.pauseButton = pauseButton;
    }

    public void setTimeView(TextView timeText) {
        this.timeText = timeText;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
