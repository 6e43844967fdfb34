/* Stand-in for Hikvision HatomPlayer's PlayCallback (vendor AAR, not served): the states a play or talk reports, and the listeners that hear them. */
package com.hikvision.hatomplayer;

public interface PlayCallback {
    enum Status {
        SUCCESS, FAILED, EXCEPTION, FINISH
    }

    interface PlayStatusCallback {
        void onPlayerStatus(Status status, String errorCode);
    }

    interface VoiceTalkCallback {
        void onTalkStatus(Status status, String errorCode);
    }
}
