/*
 * Stand-in for buihha AudioRecorder's Mp3Recorder (source module, not on any registry): records the
 * microphone to an MP3 file. The microphone is the device's: no audio is captured; the file asked
 * for is created empty, RecordHelper's states run, and while recording the listener is told a
 * silent level every 100 ms on the main thread, as the recording loop would.
 */
package com.buihha.audiorecorder;

import android.os.Handler;
import android.os.Looper;

import com.buihha.audiorecorder.other.RecordHelper;

import java.io.File;
import java.io.IOException;

public class Mp3Recorder {
    private static final long LEVEL_INTERVAL_MS = 100;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean recording;
    private OnRecordListener onRecordListener;
    private final Runnable levelTick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            if (onRecordListener != null) {
                onRecordListener.onRecording(0, 0.0);
            }
            main.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    public interface OnRecordListener {
        void onStart();

        /** The level of the sound just recorded. */
        void onRecording(int volume, double db);

        void onStop();

        void onError();
    }

    public void setOnRecordListener(OnRecordListener listener) {
        onRecordListener = listener;
    }

    /** True from startRecording until stopRecording, paused or not. */
    public boolean isRecording() {
        return recording;
    }

    public void startRecording(String folderPath, String fileName) throws IOException {
        File folder = new File(folderPath);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folderPath);
        }
        File file = new File(folder, fileName);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        recording = true;
        if (onRecordListener != null) {
            onRecordListener.onStart();
        }
        RecordHelper.getInstance().start();
        main.postDelayed(levelTick, LEVEL_INTERVAL_MS);
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        main.removeCallbacks(levelTick);
        RecordHelper.getInstance().stop();
        if (onRecordListener != null) {
            onRecordListener.onStop();
        }
    }
}
