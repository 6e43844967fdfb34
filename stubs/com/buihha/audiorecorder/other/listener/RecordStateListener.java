/* Stand-in for buihha AudioRecorder's RecordStateListener (source module, not on any registry): told each state RecordHelper moves to. */
package com.buihha.audiorecorder.other.listener;

import com.buihha.audiorecorder.other.RecordHelper;

public interface RecordStateListener {
    void onStateChange(RecordHelper.RecordState state);

    void onError(String error);
}
