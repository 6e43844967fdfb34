/*
 * Records audio to an MP3 file in the app's external Documents folder, reports progress to
 * registered listeners and stops on its own after a maximum duration. startRecord creates or
 * reuses one ExtMp3Recorder, names a new timestamped target file and attaches a fresh
 * DataListener. DataListener turns the recorder's state changes and level updates into
 * MediaRecordCall events and keeps elapsed time across pauses. Callers register listeners by
 * adding to the list from getMediaRecordCalls, and release ends the recorder.
 */
package com.prinetra.common_work.utils.audio;

import android.content.Context;
import android.util.Log;

import com.buihha.audiorecorder.Mp3Recorder;
import com.buihha.audiorecorder.other.RecordHelper;
import com.buihha.audiorecorder.other.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AudioRecorderMp3Helper {

    private final Context context;

    /**
     * Listener contract: call receives the level in dB truncated to int, with 100 as the total,
     * and onStop(boolean) reports whether the maximum duration was reached. This class never calls
     * the no-argument onStop().
     */
    public interface MediaRecordCall {
        void call(int volume, int volumeTotal);

        void onStart();

        void onPause();

        void onResume();

        void onStop();

        void onStop(boolean maxRecord);

        void onRecording(long recordTime);
    }

    private ExtMp3Recorder mediaRecorder;

    /**
     * Returned directly by getMediaRecordCalls, so adding to that list is how listeners are
     * registered.
     */
    private List<MediaRecordCall> mediaRecordCalls = new ArrayList<>();
    /**
     * Maximum length in milliseconds, default 60 000, compared against recorded time with pauses
     * excluded.
     */
    private long duration = 60 * 1000;

    public AudioRecorderMp3Helper(Context context) {
        this.context = context;
    }

    public long getMaxDuration() {
        return duration;
    }

    public List<MediaRecordCall> getMediaRecordCalls() {
        return mediaRecordCalls;
    }

    public File getTargetFile() {
        return targetFile;
    }

    /**
     * Set anew by each startRecord, so it points to the latest recording.
     */
    private File targetFile;

    public boolean isRecording() {
        return mediaRecorder != null && mediaRecorder.isRecording();
    }

    public boolean isResuming() {
        return mediaRecorder != null && mediaRecorder.isResuming();
    }

    public void pauseRecord() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stopRecording();
                // Clearing the reference makes isRecording return false and stops DataListener
                // from forwarding further events.
                mediaRecorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaRecorder = null;
        }
    }

    public void resumeRecord() {
        try {
            if (mediaRecorder != null) {
                // Clears the helper's start flag through ExtMp3Recorder's reflection before
                // resuming.
                mediaRecorder.resetStartState();
                mediaRecorder.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTargetFile(File targetFile) {
        this.targetFile = targetFile;
    }

    public void startRecord() {
        if (mediaRecorder == null) {
            mediaRecorder = new ExtMp3Recorder();
        } else {
            // Calling startRecord while a recording runs stops that recording before the new file
            // is set up.
            mediaRecorder.stopRecording();
        }
        try {
            String fileNameString = "audio_" + System.currentTimeMillis() + ".mp3";
            targetFile = FileUtil.getFile(context, fileNameString);
            // Each recording gets a new listener, which resets its first-start flag and time
            // counters.
            DataListener listener = new DataListener();

            mediaRecorder.initRecord();
            mediaRecorder.setRecordStateListener(listener);
            mediaRecorder.getRecorder().setOnRecordListener(listener);
            // The state listener is set before this call because ExtMp3Recorder attaches it only
            // inside startRecording.
            mediaRecorder.startRecording(targetFile.getParentFile().getAbsolutePath(), targetFile.getName());

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopRecord() {
        try {
            if (mediaRecorder != null) {
                mediaRecorder.stopRecording();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class DataListener implements RecordStateListener, Mp3Recorder.OnRecordListener {

        private boolean firstReachRecording = true;

        private long startTimeMillis;

        private long preTimeMillisPass;

        private long currTimeMillisPass;

        @Override
        public void onRecording(int volume, double db) {
            // Level updates are ignored while paused. Example with the 60 000 ms default: record
            // 20 s, pause, then resume. 15 s later listeners see 35 000, and when the total
            // reaches 60 000 stopRecord is called.
            if (isResuming()) {
                currTimeMillisPass = System.currentTimeMillis() - startTimeMillis;
                for (MediaRecordCall mediaRecordCall : mediaRecordCalls) {
                    if (mediaRecorder != null) {
                        mediaRecordCall.call((int) db, 100);
                        mediaRecordCall.onRecording(preTimeMillisPass + currTimeMillisPass);
                    }
                }
                if (preTimeMillisPass + currTimeMillisPass >= duration) {
                    stopRecord();
                }
            }
        }

        @Override
        public void onStart() {

        }


        @Override
        public void onStateChange(RecordHelper.RecordState state) {
            Log.e("devuser", state.name());
            // The first RECORDING state fires onStart and later ones fire onResume; both restart
            // the clock for the current stretch.
            if (state == RecordHelper.RecordState.RECORDING) {
                if (firstReachRecording) {
                    firstReachRecording = false;
                    startTimeMillis = System.currentTimeMillis();
                    for (MediaRecordCall mediaRecordCall : mediaRecordCalls) {
                        if (mediaRecorder != null) {
                            mediaRecordCall.onStart();
                        }
                    }
                } else {
                    startTimeMillis = System.currentTimeMillis();
                    for (MediaRecordCall mediaRecordCall : mediaRecordCalls) {
                        if (mediaRecorder != null) {
                            mediaRecordCall.onResume();
                        }
                    }
                }
            } else if (state == RecordHelper.RecordState.PAUSE) {
                // Adds the stretch that just ended to preTimeMillisPass, so total time survives
                // the pause.
                preTimeMillisPass += currTimeMillisPass;
                currTimeMillisPass = 0;
                for (MediaRecordCall mediaRecordCall : mediaRecordCalls) {
                    if (mediaRecorder != null)
                        mediaRecordCall.onPause();
                }
            } else if (state == RecordHelper.RecordState.FINISH) {
                for (MediaRecordCall mediaRecordCall : mediaRecordCalls) {
                    if (mediaRecorder != null)
                        mediaRecordCall.onStop(preTimeMillisPass + currTimeMillisPass >= duration);
                }
            }
        }

        @Override
        public void onError() {

        }

        @Override
        public void onError(String error) {

        }

        @Override
        public void onStop() {

        }
    }
}
