/* Stand-in for Hikvision HatomPlayer's player interface (vendor AAR, not served): the members the real-play fragment calls. */
package com.hikvision.hatomplayer;

import android.view.SurfaceHolder;

import java.util.Map;

public interface HatomPlayer {
    void setSurfaceHolder(SurfaceHolder holder);

    void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback);

    void setVoiceStatusCallback(PlayCallback.VoiceTalkCallback callback);

    void setDataSource(String url, Map<String, String> headers);

    void setVoiceDataSource(String url, Map<String, String> headers);

    void start();

    void stop();

    /** 0 when the sound was switched. */
    int enableAudio(boolean enable);

    void startVoiceTalk();

    void stopVoiceTalk();
}
