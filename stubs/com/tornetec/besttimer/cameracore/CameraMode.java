/* Stand-in for the camera core library's CameraMode (com.tornetec.besttimer.cameracore, not in the tree): what the camera screen takes. */
package com.tornetec.besttimer.cameracore;

public enum CameraMode {
    VIDEO
}
