/*
 * Started service that records one mono AAC file from the microphone into a SoundRecorder folder
 * on external storage. The first start command begins recording; later ones are ignored because a
 * file name is already set. Stopping the service finishes the recording and commits the folder,
 * file name and elapsed milliseconds to the "sp_name_audio" preferences that MyPlayFragment reads.
 * A recording that could not start or stop cleanly is still saved with its names but a duration of
 * 0.
 */
package com.elnerel.poetry.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.IBinder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * 录音服务：startService 开始录音，stopService 停止并把录音信息写入 "sp_name_audio"
 */
public class RecordingService extends Service {

    private MediaRecorder mRecorder = null;

    private String mFolderPath = null;// 录音目录，以 "/" 结尾
    private String mFileName = null;
    private long mStartingTimeMillis = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // mFileName is set even when the recorder fails to start, so repeated start commands never
        // open a second recorder.
        if (mFileName == null) {
            startRecording();
        }
        // Not sticky: if the process is killed, the system does not restart the service and no
        // recording resumes.
        return START_NOT_STICKY;
    }

    private void startRecording() {
        mFolderPath = Environment.getExternalStorageDirectory() + "/SoundRecorder/";
        File folder = new File(mFolderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The millisecond timestamp gives each recording its own file name.
        mFileName = "recite_" + System.currentTimeMillis() + ".aac";

        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, output format, output file, encoder, then
            // prepare and start; calling these out of order throws IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setOutputFile(mFolderPath + mFileName);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setAudioChannels(1);

            mRecorder.prepare();
            mRecorder.start();
            // The start time comes from the elapsed-realtime clock, which changes to the wall
            // clock do not affect.
            mStartingTimeMillis = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            // 没有麦克风权限等：不录音，时长记为0
            e.printStackTrace();
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void stopRecording() {
        long elapsedMillis = 0;
        if (mRecorder != null) {
            long stopTimeMillis = SystemClock.elapsedRealtime();
            try {
                mRecorder.stop();
                // Duration is kept only when stop succeeds. Example: started at 10000 and stopped
                // at 25400 gives 15400 ms.
                elapsedMillis = stopTimeMillis - mStartingTimeMillis;
            } catch (RuntimeException e) {
                // 录音时间过短时 stop 会失败
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }

        // commit writes synchronously, so the values are stored before the service finishes
        // stopping, and registered change listeners are notified.
        SharedPreferences.Editor editor = getSharedPreferences("sp_name_audio", MODE_PRIVATE).edit();
        editor.putString("audio_path", mFolderPath);
        editor.putString("audio_filename", mFileName);
        editor.putLong("elpased", elapsedMillis);
        editor.commit();
    }

    @Override
    public void onDestroy() {
        // Skipped when no start command ever arrived, so nothing is written to the preferences.
        if (mFileName != null) {
            stopRecording();
        }
        super.onDestroy();
    }
}
