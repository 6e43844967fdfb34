/* Stand-in for Hikvision HatomPlayer's PlayCallback (vendor AAR, not served): the states a play or talk reports. */
package com.hikvision.hatomplayer;

public interface PlayCallback {
    enum Status {
        SUCCESS, FAILED, EXCEPTION, FINISH
    }
}
