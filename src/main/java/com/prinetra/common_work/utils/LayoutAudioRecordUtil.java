package com.prinetra.common_work.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prinetra.common_work.databinding.LayoutAudioRecordBinding;
import com.prinetra.common_work.inter.ActionCall;
import com.prinetra.common_work.utils.audio.AudioRecorderMp3Helper;

import java.io.File;
import java.util.Locale;

/**
 * The recording panel (layout_audio_record): records MP3 through AudioRecorderMp3Helper, shows the
 * elapsed time while it runs, and reports every step through MediaRecordCallback. A finished
 * recording's path goes to the mp3FileUrlClick action; a cancelled one is deleted.
 */
public class LayoutAudioRecordUtil {

    /**
     * Every method is called on the UI thread, after the panel's state has changed.
     */
    public interface MediaRecordCallback {
        void onStart();

        void onPause();

        void onContinue();

        void onDone();

        void onCancel();
    }

    /**
     * state changes only in changeState, which runs when the recorder reports. The record* methods
     * only ask the recorder, so state stays as it was until the recorder confirms.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_PAUSED = 2;

    /**
     * The level the recorder reported last (0 when nothing records); there is one microphone, so one
     * value.
     */
    private static volatile int volume;

    private final Activity activity;
    private final AudioRecorderMp3Helper recorderHelper;
    private final LayoutAudioRecordBinding binding;
    private ActionCall<String> mp3FileUrlClick;
    private MediaRecordCallback mediaRecordCallback;
    /**
     * A one-shot callback for the request under way. changeState hands it the new state once and
     * then clears it; a newer request replaces it.
     */
    private ActionCall<Integer> pendingStep;
    private int state = STATE_IDLE;
    /**
     * finish reads this to choose between delete and deliver. Done and cancel both end in the same
     * stop callback, so the flag is set just before stopRecord.
     */
    private boolean cancelled;

    public LayoutAudioRecordUtil(Activity activity) {
        this.activity = activity;
        recorderHelper = new AudioRecorderMp3Helper(activity);
        recorderHelper.getMediaRecordCalls().add(new RecordCall());
        binding = LayoutAudioRecordBinding.inflate(activity.getLayoutInflater());
        binding.ivClose.setOnClickListener(v -> recordCancel());
        binding.ivDone.setOnClickListener(v -> recordDone());
        // While idle, the button does nothing.
        binding.ivChangeStatus.setOnClickListener(v -> {
            if (state == STATE_RECORDING) {
                recordPause(null);
            } else if (state == STATE_PAUSED) {
                recordContinue(null);
            }
        });
    }

    public static int getVolume() {
        return volume;
    }

    public void setMp3FileUrlClick(ActionCall<String> mp3FileUrlClick) {
        this.mp3FileUrlClick = mp3FileUrlClick;
    }

    public void setMediaRecordCallback(MediaRecordCallback mediaRecordCallback) {
        this.mediaRecordCallback = mediaRecordCallback;
    }

    /**
     * Starts a new recording and shows the panel; onStart follows once the recorder runs. Ignored
     * while a recording is under way.
     */
    public void recordStart(ActionCall<Integer> onStarted) {
        if (state != STATE_IDLE) {
            return;
        }
        // Reset, so a stop the recorder reports without recordDone or recordCancel keeps the file.
        cancelled = false;
        pendingStep = onStarted;
        binding.tvCurrDur.setText(formatDuration(0));
        // finish removes the panel, so each new recording adds it again at the bottom of the
        // activity's content.
        if (binding.getRoot().getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(binding.getRoot(), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // state becomes RECORDING only when the recorder's onStart arrives.
        recorderHelper.startRecord();
    }

    public void recordPause(ActionCall<Integer> onPaused) {
        if (state == STATE_RECORDING) {
            pendingStep = onPaused;
            recorderHelper.pauseRecord();
        }
    }

    public void recordContinue(ActionCall<Integer> onContinued) {
        if (state == STATE_PAUSED) {
            pendingStep = onContinued;
            recorderHelper.resumeRecord();
        }
    }

    /**
     * Stops and keeps the recording: onDone, then the file's path to mp3FileUrlClick.
     */
    public void recordDone() {
        if (state != STATE_IDLE) {
            cancelled = false;
            recorderHelper.stopRecord();
        }
    }

    /**
     * Stops and throws the recording away: onCancel, no path.
     */
    public void recordCancel() {
        if (state != STATE_IDLE) {
            cancelled = true;
            recorderHelper.stopRecord();
        }
    }

    private void changeState(int newState) {
        state = newState;
        binding.ivChangeStatus.setSelected(newState == STATE_RECORDING);
        if (newState != STATE_RECORDING) {
            // Zeroed, so getVolume gives no stale level while paused or idle.
            volume = 0;
        }
        // Cleared before the call, so a step that makes a new request keeps its new pendingStep.
        ActionCall<Integer> step = pendingStep;
        pendingStep = null;
        if (step != null) {
            step.invoke(newState);
        }
    }

    private void finish() {
        // Goes idle first, so a new recording started from the callbacks below is not refused.
        changeState(STATE_IDLE);
        ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        if (parent != null) {
            parent.removeView(binding.getRoot());
        }
        File file = recorderHelper.getTargetFile();
        if (cancelled) {
            if (file != null) {
                file.delete();
            }
            if (mediaRecordCallback != null) {
                mediaRecordCallback.onCancel();
            }
        } else {
            if (mediaRecordCallback != null) {
                mediaRecordCallback.onDone();
            }
            if (mp3FileUrlClick != null) {
                // The path is null when the helper has no target file.
                mp3FileUrlClick.invoke(file != null ? file.getAbsolutePath() : null);
            }
        }
    }

    private static String formatDuration(long millis) {
        // Truncates to whole seconds: 125400 ms shows "02:05". There is no hours field, so minutes
        // go past 59.
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    private class RecordCall implements AudioRecorderMp3Helper.MediaRecordCall {
        @Override
        public void call(int level, int volumeTotal) {
            // Called without moving to the UI thread; the field is volatile so readers on other
            // threads see the latest level.
            volume = level;
        }

        @Override
        public void onStart() {
            // Views and state are touched only on the UI thread, whatever thread the recorder
            // calls from.
            activity.runOnUiThread(() -> {
                changeState(STATE_RECORDING);
                if (mediaRecordCallback != null) {
                    mediaRecordCallback.onStart();
                }
            });
        }

        @Override
        public void onPause() {
            activity.runOnUiThread(() -> {
                changeState(STATE_PAUSED);
                if (mediaRecordCallback != null) {
                    mediaRecordCallback.onPause();
                }
            });
        }

        @Override
        public void onResume() {
            activity.runOnUiThread(() -> {
                changeState(STATE_RECORDING);
                if (mediaRecordCallback != null) {
                    mediaRecordCallback.onContinue();
                }
            });
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onStop(boolean maxRecord) {
            activity.runOnUiThread(LayoutAudioRecordUtil.this::finish);
        }

        @Override
        public void onRecording(long recordTime) {
            activity.runOnUiThread(() -> binding.tvCurrDur.setText(formatDuration(recordTime)));
        }
    }
}
