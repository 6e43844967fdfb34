/*
 * Wraps an Mp3Recorder and adds state queries, pause and resume by calling non-public members of
 * the RecordHelper singleton through reflection. initRecord or startRecording creates the recorder
 * lazily. While it is null, the state queries return false and pause, resume and stopRecording do
 * nothing. A listener from setRecordStateListener is attached to RecordHelper only when
 * startRecording actually starts, so it must be set first. A reflection failure is printed and
 * treated as not recording or as no action.
 */
package com.prinetra.common_work.utils.audio;

import com.buihha.audiorecorder.Mp3Recorder;
import com.buihha.audiorecorder.other.RecordHelper;
import com.buihha.audiorecorder.other.listener.RecordStateListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ExtMp3Recorder {

    private Mp3Recorder recorder;

    /**
     * Held until startRecording, which hands it to RecordHelper after recording begins.
     */
    private RecordStateListener recordStateListener;

    public Mp3Recorder getRecorder() {
        return recorder;
    }

    public void initRecord() {
        if (recorder == null) {
            recorder = new Mp3Recorder();
        }
    }

    /**
     * Counts PAUSE as recording too, unlike isResuming, which is true only in RECORDING.
     */
    public boolean isRecording() {
        if (recorder != null) {
            RecordHelper recordHelper = RecordHelper.getInstance();
            try {
                Class recordHelperClazz = recordHelper.getClass();
                // getState is looked up by name on each call; a missing method ends in the catch
                // and returns false.
                Method method = recordHelperClazz.getDeclaredMethod("getState");
                method.setAccessible(true);
                RecordHelper.RecordState state = (RecordHelper.RecordState) method.invoke(recordHelper);
                return state == RecordHelper.RecordState.RECORDING || state == RecordHelper.RecordState.PAUSE;
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isResuming() {
        if (recorder != null) {
            RecordHelper recordHelper = RecordHelper.getInstance();
            try {
                Class recordHelperClazz = recordHelper.getClass();
                Method method = recordHelperClazz.getDeclaredMethod("getState");
                method.setAccessible(true);
                RecordHelper.RecordState state = (RecordHelper.RecordState) method.invoke(recordHelper);
                return state == RecordHelper.RecordState.RECORDING;
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Calls RecordHelper's non-public pause directly instead of going through the Mp3Recorder.
     */
    public void pause() {
        if (recorder != null) {
            RecordHelper recordHelper = RecordHelper.getInstance();
            try {
                Class recordHelperClazz = recordHelper.getClass();
                Method method = recordHelperClazz.getDeclaredMethod("pause");
                method.setAccessible(true);
                method.invoke(recordHelper);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets RecordHelper's private mBeginStart to false; unlike the other methods, this runs even
     * when no recorder exists.
     */
    public void resetStartState() {
        RecordHelper recordHelper = RecordHelper.getInstance();
        try {
            Class recordHelperClazz = recordHelper.getClass();
            Field field = recordHelperClazz.getDeclaredField("mBeginStart");
            field.setAccessible(true);
            field.set(recordHelper, false);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        if (recorder != null) {
            RecordHelper recordHelper = RecordHelper.getInstance();
            try {
                Class recordHelperClazz = recordHelper.getClass();
                Method method = recordHelperClazz.getDeclaredMethod("resume");
                method.setAccessible(true);
                method.invoke(recordHelper);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void setRecordStateListener(RecordStateListener listener) {
        recordStateListener = listener;
    }

    public void startRecording(String folderPath, String fileName) throws IOException {
        initRecord();
        // When the recorder already reports recording, nothing starts and the listener is not
        // re-attached.
        if (!recorder.isRecording()) {
            recorder.startRecording(folderPath, fileName);
            if (recordStateListener != null) {
                RecordHelper recordHelper = RecordHelper.getInstance();
                recordHelper.setRecordStateListener(recordStateListener);
            }
        }
    }

    /**
     * Keeps the Mp3Recorder instance, so a later startRecording reuses it.
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.stopRecording();
        }
    }
}
