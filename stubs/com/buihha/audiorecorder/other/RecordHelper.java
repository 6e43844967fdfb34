/*
 * Stand-in for buihha AudioRecorder's RecordHelper (source module, not on any registry): the state
 * machine of a recording (IDLE -> RECORDING <-> PAUSE -> FINISH -> IDLE), driven by Mp3Recorder,
 * which appends what the microphone gives to the file only while RECORDING. getState, pause,
 * resume and mBeginStart are private, as the app reaches them by reflection (ExtMp3Recorder).
 * States are reported on the main thread.
 */
package com.buihha.audiorecorder.other;

import android.os.Handler;
import android.os.Looper;

import com.buihha.audiorecorder.other.listener.RecordStateListener;

public class RecordHelper {
    private static final RecordHelper INSTANCE = new RecordHelper();

    public enum RecordState {
        IDLE, RECORDING, PAUSE, FINISH
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile RecordState state = RecordState.IDLE;
    private RecordStateListener recordStateListener;
    /** Set when a start is asked for, cleared once the recording is under way; resume waits for it. */
    private boolean mBeginStart;

    public static RecordHelper getInstance() {
        return INSTANCE;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        recordStateListener = listener;
    }

    private RecordState getState() {
        return state;
    }

    /** True while what the microphone gives goes to the file (RECORDING, not PAUSE). */
    public boolean isCapturing() {
        return state == RecordState.RECORDING;
    }

    /** Asks for a start; the recording gets under way on the main thread, after this returns. */
    public void start() {
        mBeginStart = true;
        main.post(() -> {
            if (mBeginStart) {
                mBeginStart = false;
                changeState(RecordState.RECORDING);
            }
        });
    }

    private void pause() {
        if (state == RecordState.RECORDING) {
            changeState(RecordState.PAUSE);
        }
    }

    private void resume() {
        if (state == RecordState.PAUSE && !mBeginStart) {
            changeState(RecordState.RECORDING);
        }
    }

    public void stop() {
        mBeginStart = false;
        if (state == RecordState.RECORDING || state == RecordState.PAUSE) {
            changeState(RecordState.FINISH);
        }
        state = RecordState.IDLE;
    }

    private void changeState(RecordState newState) {
        state = newState;
        final RecordStateListener listener = recordStateListener;
        if (listener != null) {
            runOnMain(() -> listener.onStateChange(newState));
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }
}
