/* Stand-in for Hikvision HatomPlayer's HatomPlayerSDK (vendor AAR, not served): the player engine's start-up is taken; the engine is not here. */
package com.hikvision.hatomplayer;

import android.app.Application;

public class HatomPlayerSDK {
    public static void init(Application application, String appKey, boolean printLog) {
    }
}
