/* Stand-in for the camera core library's CameraResultCaller (com.tornetec.besttimer.cameracore, not in the tree): told of each shot the camera makes. */
package com.tornetec.besttimer.cameracore;

public interface CameraResultCaller {
    enum ResultType {
        PICTURE, VIDEO
    }

    void callResult(String fileUrl, ResultType resultType);
}
