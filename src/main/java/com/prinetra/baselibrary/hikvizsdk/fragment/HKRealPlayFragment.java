package com.prinetra.baselibrary.hikvizsdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.hikvision.hatomplayer.DefaultHatomPlayer;
import com.hikvision.hatomplayer.HatomPlayer;
import com.hikvision.hatomplayer.PlayCallback;
import com.prinetra.baselibrary.hikvizsdk.R;
import com.prinetra.baselibrary.hikvizsdk.model.PlayResult;
import com.prinetra.baselibrary.hikvizsdk.model.PlayStatus;
import com.prinetra.baselibrary.hikvizsdk.viewmodel.HKRealPlayViewModel;

import app.player.callback.PlayStatusListener;
import app.player.databinding.RealPlayBinding;
import app.player.preview.PlayStatusSwitchMap;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * Live view of one Hikvision stream on the realplay_sv surface. The host passes the Bundle from
 * newInstance to FragmentTransaction.replace and hears about the stream through
 * PlayStatusListener. The stream plays while the fragment is resumed.
 */
public class HKRealPlayFragment extends Fragment implements PlayCallback.PlayStatusCallback, PlayCallback.VoiceTalkCallback {
    private static final String KEY_URL = "url";
    private static final String KEY_CAN_SCALE = "canScale";
    private static final float MAX_SCALE = 4f;

    private final HatomPlayer player = new DefaultHatomPlayer();
    // The player reports on its own threads; these carry its results to the main thread.
    private final MutableLiveData<PlayResult> playResult = new MutableLiveData<>();
    private final MutableLiveData<PlayResult> talkResult = new MutableLiveData<>();
    private HKRealPlayViewModel viewModel;
    private RealPlayBinding binding;
    private String url;
    private boolean canScale;
    private float scale = 1f;
    private boolean audioEnabled;
    private PlayStatus playStatus = PlayStatus.IDLE;

    public static Bundle newInstance(String url, boolean canScale) {
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_CAN_SCALE, canScale);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        url = args.getString(KEY_URL);
        canScale = args.getBoolean(KEY_CAN_SCALE);
        viewModel = new ViewModelProvider(this).get(HKRealPlayViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_real_play, container, false);
        // Pinch zoom of the picture, towards the fingers, while scaling is on.
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(requireContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                binding.surfaceView.setPivotX(detector.getFocusX());
                binding.surfaceView.setPivotY(detector.getFocusY());
                applyScale();
                return true;
            }
        });
        binding.getRoot().setOnTouchListener((v, event) -> {
            if (!canScale) {
                return false;
            }
            scaleDetector.onTouchEvent(event);
            return true;
        });
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playResult.observe(getViewLifecycleOwner(), this::onPlayResult);
        talkResult.observe(getViewLifecycleOwner(), this::onTalkResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        play();
    }

    @Override
    public void onPause() {
        stop();
        super.onPause();
    }

    public void play() {
        if (playStatus == PlayStatus.LOADING || playStatus == PlayStatus.PLAYING) {
            return;
        }
        playStatus = PlayStatus.LOADING;
        player.setSurfaceHolder(binding.surfaceView.getHolder());
        player.setPlayStatusCallback(this);
        runOnPlayerThread(() -> {
            player.setDataSource(url, null);
            player.start();
        }, () -> onPlayerStatus(PlayCallback.Status.FAILED, null));
    }

    public void stop() {
        if (playStatus == PlayStatus.IDLE || playStatus == PlayStatus.STOP) {
            return;
        }
        playStatus = PlayStatus.STOP;
        audioEnabled = false;
        // Not kept as a task of the view model, so clearing it never drops the stop.
        Completable.fromAction(player::stop)
                .subscribeOn(Schedulers.single())
                .subscribe(() -> {
                }, error -> {
                });
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    /**
     * Sound can be switched only while the stream plays; true when the player took the change.
     */
    public boolean enableAudio(boolean enable) {
        if (playStatus != PlayStatus.PLAYING) {
            return false;
        }
        boolean done = player.enableAudio(enable) == 0;
        if (done) {
            audioEnabled = enable;
        }
        return done;
    }

    public void startTalk(String talkUrl) {
        player.setVoiceStatusCallback(this);
        runOnPlayerThread(() -> {
            player.setVoiceDataSource(talkUrl, null);
            player.startVoiceTalk();
        }, () -> onTalkStatus(PlayCallback.Status.FAILED, null));
    }

    /**
     * onStopped runs on the main thread once the talk is closed.
     */
    public void stopTalk(Runnable onStopped) {
        viewModel.addTask(Completable.fromAction(player::stopVoiceTalk)
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onStopped::run, error -> onStopped.run()));
    }

    public boolean getCanScale() {
        return canScale;
    }

    /**
     * Turning scaling off puts the picture back to its full view.
     */
    public void toggleCanScale() {
        canScale = !canScale;
        if (!canScale) {
            scale = 1f;
            applyScale();
        }
    }

    private void applyScale() {
        if (binding == null) {
            return;
        }
        binding.surfaceView.setScaleX(scale);
        binding.surfaceView.setScaleY(scale);
    }

    // All player calls run in order on one background thread; a task still waiting when the view
    // model is cleared is dropped.
    private void runOnPlayerThread(Action task, Action onError) {
        viewModel.addTask(Completable.fromAction(task)
                .subscribeOn(Schedulers.single())
                .subscribe(() -> {
                }, error -> onError.run()));
    }

    @Override
    public void onPlayerStatus(PlayCallback.Status status, String errorCode) {
        playResult.postValue(new PlayResult(status, errorCode != null ? errorCode : "", "0"));
    }

    @Override
    public void onTalkStatus(PlayCallback.Status status, String errorCode) {
        talkResult.postValue(new PlayResult(status, errorCode != null ? errorCode : "", "0"));
    }

    private void onPlayResult(PlayResult result) {
        switch (PlayStatusSwitchMap.STATUS_CASES[result.getStatus().ordinal()]) {
            case 1:
                // A stream stopped meanwhile reports nothing.
                if (playStatus == PlayStatus.IDLE || playStatus == PlayStatus.STOP) {
                    return;
                }
                playStatus = PlayStatus.PLAYING;
                break;
            case 2:
                if (playStatus == PlayStatus.IDLE || playStatus == PlayStatus.STOP) {
                    return;
                }
                stop();
                playStatus = PlayStatus.FAIL;
                break;
            case 3:
                stop();
                playStatus = PlayStatus.FAIL;
                break;
            case 4:
                stop();
                break;
        }
        PlayStatusListener listener = getPlayStatusListener();
        if (listener != null) {
            listener.onPlayerStatus(result.getStatus(), result.getErrorCode());
        }
    }

    private void onTalkResult(PlayResult result) {
        switch (PlayStatusSwitchMap.STATUS_CASES[result.getStatus().ordinal()]) {
            case 2:
            case 3:
                // A failed talk is closed before the host hears of it.
                runOnPlayerThread(player::stopVoiceTalk, () -> {
                });
                break;
        }
        PlayStatusListener listener = getPlayStatusListener();
        if (listener != null) {
            listener.onTalkStatus(result.getStatus(), result.getErrorCode());
        }
    }

    @Nullable
    private PlayStatusListener getPlayStatusListener() {
        if (getParentFragment() instanceof PlayStatusListener) {
            return (PlayStatusListener) getParentFragment();
        }
        if (getActivity() instanceof PlayStatusListener) {
            return (PlayStatusListener) getActivity();
        }
        return null;
    }
}
