/*
 * Stand-in for Hikvision HatomPlayer's player (vendor AAR with native decoders, not served): a device-side
 * renderer. Play, stop, sound and talk run as a state machine and report their status; no stream is opened
 * and no video decodes.
 */
package com.hikvision.hatomplayer;

import android.view.SurfaceHolder;

import java.util.Map;

public class DefaultHatomPlayer implements HatomPlayer {
    private PlayCallback.PlayStatusCallback playCallback;
    private PlayCallback.VoiceTalkCallback voiceCallback;
    private String url;
    private String voiceUrl;
    private boolean playing;
    private boolean talking;

    /**
     * The holder is ignored, so nothing is ever drawn on it, unlike the real player, which renders
     * the decoded video onto this surface.
     */
    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    @Override
    public void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback) {
        playCallback = callback;
    }

    @Override
    public void setVoiceStatusCallback(PlayCallback.VoiceTalkCallback callback) {
        voiceCallback = callback;
    }

    @Override
    public void setDataSource(String url, Map<String, String> headers) {
        this.url = url;
    }

    @Override
    public void setVoiceDataSource(String url, Map<String, String> headers) {
        voiceUrl = url;
    }

    @Override
    public void start() {
        // Success here only means a non-empty URL was set; no stream is opened, whereas the real
        // player reports success only once the stream actually plays.
        playing = url != null && !url.isEmpty();
        if (playCallback != null) playCallback.onPlayerStatus(playing ? PlayCallback.Status.SUCCESS : PlayCallback.Status.FAILED, playing ? null : "no data source");
    }

    @Override
    public void stop() {
        if (playing && playCallback != null) playCallback.onPlayerStatus(PlayCallback.Status.FINISH, null);
        playing = false;
    }

    @Override
    public int enableAudio(boolean enable) {
        return playing ? 0 : -1;
    }

    @Override
    public void startVoiceTalk() {
        talking = voiceUrl != null && !voiceUrl.isEmpty();
        if (voiceCallback != null) voiceCallback.onTalkStatus(talking ? PlayCallback.Status.SUCCESS : PlayCallback.Status.FAILED, talking ? null : "no data source");
    }

    @Override
    public void stopVoiceTalk() {
        if (talking && voiceCallback != null) voiceCallback.onTalkStatus(PlayCallback.Status.FINISH, null);
        talking = false;
    }
}
