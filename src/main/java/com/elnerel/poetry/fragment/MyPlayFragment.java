/*
 * Second step of making a recitation: plays back the recording whose folder, file name and
 * duration RecordingService stores in the "sp_name_audio" preferences. Setup is driven by
 * onHiddenChanged. When the fragment is shown it displays the duration and listens for preference
 * changes; when hidden it stops listening. The single MediaPlayer is created lazily on first play
 * and reused across pause and resume. stopPlaying releases it on completion, navigation, a change
 * of hidden state, destroy and load errors. The play and pause buttons swap visibility to show the
 * current state.
 */
package com.elnerel.poetry.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.utils.DateUtils;
import com.elnerel.poetry.utils.DialogUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 试听录音（MakeReciteActivity 第二步）
 */
public class MyPlayFragment extends BaseFragment {

    private Button playButton;
    private Button pauseButton;
    private TextView playTime;

    private MediaPlayer mediaPlayer;

    // RecordingService 停止时才写入录音信息，可能晚于本页显示
    private SharedPreferences.OnSharedPreferenceChangeListener audioListener =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    // Any change in that preference file, not only the audio keys, releases the
                    // current player so the next play opens the newly stored file.
                    stopPlaying();
                    showLength();
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLayoutId(R.layout.fragment_my_play);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViews(View view) {
        playButton = (Button) view.findViewById(R.id.play_audio);
        pauseButton = (Button) view.findViewById(R.id.pause_audio);
        playTime = (TextView) view.findViewById(R.id.play_time);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves all four buttons, dispatching on the clicked view's id.
                switch (v.getId()) {
                    case R.id.play_audio:
                        play();
                        break;
                    case R.id.pause_audio:
                        pause();
                        break;
                    // Both navigation cases release the player before asking MakeReciteActivity to
                    // switch steps, so audio does not keep playing behind another step.
                    case R.id.re_record:
                        // 重新录音
                        stopPlaying();
                        MakeReciteActivity.switchFragment(0);
                        break;
                    case R.id.next_step:
                        // 选择背景
                        stopPlaying();
                        MakeReciteActivity.switchFragment(2);
                        break;
                }
            }
        };
        playButton.setOnClickListener(listener);
        pauseButton.setOnClickListener(listener);
        view.findViewById(R.id.re_record).setOnClickListener(listener);
        view.findViewById(R.id.next_step).setOnClickListener(listener);
    }

    @Override
    protected void lazyLoad() {

    }

    private SharedPreferences getAudioPreferences() {
        // Uses the same preference file name and mode that RecordingService writes to; getContext
        // is non-null only while the fragment is attached.
        return getContext().getSharedPreferences("sp_name_audio", Context.MODE_PRIVATE);
    }

    /**
     * 显示录音时长
     */
    private void showLength() {
        if (playTime != null) {
            // The key "elpased" must match the spelling RecordingService uses. Example: 75400 ms
            // becomes 75 s and shows "01:15"; with no stored value it shows "00:00".
            long elapsed = getAudioPreferences().getLong("elpased", 0);
            playTime.setText(DateUtils.formatSeconds((int) TimeUnit.MILLISECONDS.toSeconds(elapsed)));
        }
    }

    private void play() {
        // A player is built only when none exists, so pressing play after a pause resumes from the
        // paused position.
        if (mediaPlayer == null) {
            SharedPreferences spf = getAudioPreferences();
            // The stored folder path ends with "/", so joining the two strings gives the full file
            // path.
            String path = spf.getString("audio_path", "") + spf.getString("audio_filename", "");
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
                stopPlaying();
                DialogUtils.showErrorToast(getContext(), R.string.play_error).show(playButton);
                return;
            }
            // Releasing at the end means the next press of play builds a fresh player that starts
            // from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
        }
        mediaPlayer.start();
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.VISIBLE);
    }

    private void pause() {
        // pause is called only while the player is actually playing; the buttons are reset whether
        // or not it was.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
    }

    /**
     * 停止播放并释放播放器
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            try {
                // stop can throw IllegalStateException in some player states; catching it lets
                // release and the null reset still run.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Guards calls that arrive before initViews has run; the two buttons are assigned
        // together, so one check covers both.
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback is stopped on both hide and show, so a later play always opens whatever file is
        // stored at that moment.
        stopPlaying();
        if (hidden) {
            getAudioPreferences().unregisterOnSharedPreferenceChangeListener(audioListener);
        } else {
            showLength();
            getAudioPreferences().registerOnSharedPreferenceChangeListener(audioListener);
        }
    }

    @Override
    public void onDestroy() {
        stopPlaying();
        // getContext is null once the fragment is detached, and then the preferences cannot be
        // reached to unregister the listener.
        if (getContext() != null) {
            getAudioPreferences().unregisterOnSharedPreferenceChangeListener(audioListener);
        }
        super.onDestroy();
    }
}
