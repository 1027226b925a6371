/*
 * Drives a voice-recording screen. A start tap first checks storage and microphone permissions;
 * once both are granted, it starts RecordingService and a chronometer and swaps the ready panel
 * for the recording panel. A stop tap, or the chronometer passing 360 seconds, stops both and asks
 * MakeReciteActivity to switch to fragment 1. The shouldStart flag is the shared state that makes
 * toggleRecording alternate between starting and stopping, and onDestroy reads it to stop a
 * recording that is still running when the fragment goes away.
 */
package com.elnerel.poetry.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnerel.poetry.R;
import com.elnerel.poetry.activity.MakeReciteActivity;
import com.elnerel.poetry.activity.SearchPoetryActivity;
import com.elnerel.poetry.service.RecordingService;
import com.elnerel.poetry.utils.ClickUtils;

import java.io.File;

public class MyRecordingFragment extends BaseFragment {

    @BindView(R.id.stop_recite_img)
    ImageView stop_recite_img;
    @BindView(R.id.stop_recite)
    FrameLayout stop_recite;
    @BindView(R.id.ready)
    FrameLayout ready;
    @BindView(R.id.recording)
    FrameLayout recording;

    @BindView(R.id.record_audio_chronometer_time)
    Chronometer mChronometerTime;

    /**
     * True when the next toggle will start a recording and false while one is running; every
     * toggleRecording call from a click is followed by flipping it, so the flag and the service
     * stay in step.
     */
    private boolean shouldStart = true;
    long elapsedBase = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.setLayoutId(R.layout.fragment_my_recording);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {

    }

    @OnClick({R.id.other_poetry, R.id.start_recite, R.id.stop_recite})
    public void onclick(View view) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.other_poetry:
                Intent intent = new Intent(getContext(), SearchPoetryActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.start_recite:
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // When either permission is missing, nothing starts and the flag is unchanged;
                    // the request goes through the activity held in MakeReciteActivity.activity
                    // with request code 1, so recording only starts on a later tap.
                    ActivityCompat.requestPermissions(MakeReciteActivity.activity, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO
                    }, 1);
                } else {
                    // With shouldStart true this starts recording; the flag then becomes false so
                    // the stop panel's tap will stop it.
                    toggleRecording(shouldStart);
                    shouldStart = !shouldStart;

                    ready.setVisibility(View.GONE);
                    recording.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.stop_recite:
                recording.setVisibility(View.GONE);
                // After a start the flag is false, so this call stops the service and chronometer
                // before the flag flips back to true for the next recording.
                toggleRecording(shouldStart);
                shouldStart = !shouldStart;
                MakeReciteActivity.switchFragment(1);
                break;
        }
    }

    /**
     * Starts or stops RecordingService with the same explicit intent. Starting also creates the
     * SoundRecorder folder under the external storage root if it is absent, and sets the
     * chronometer base to now so the display counts from zero.
     */
    private void toggleRecording(boolean start) {
        Intent intent = new Intent(getContext(), RecordingService.class);
        if (start) {
            File folder = new File(Environment.getExternalStorageDirectory() + "/SoundRecorder");

            if (!folder.exists()) {
                //folder /SoundRecorder doesn't exist, create the folder
                folder.mkdir();
            }
            mChronometerTime.setBase(SystemClock.elapsedRealtime());
            mChronometerTime.start();

            mChronometerTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    // 如果从开始计时到现在超过了6分钟(360秒)
                    if ((SystemClock.elapsedRealtime() - mChronometerTime.getBase()) / 1000 > 360) {
                        mChronometerTime.stop();
                        onclick(stop_recite);
                    }
                }
            });

            //start RecordingService
            getActivity().startService(intent);
        } else {
            //stop recording
            mChronometerTime.stop();
            elapsedBase = 0;
            getActivity().stopService(intent);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ready.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // A false flag means a recording is running, so the service and chronometer are stopped
        // here instead of outliving the fragment.
        if (!shouldStart) {
            toggleRecording(shouldStart);
        }
        super.onDestroy();
    }
}
