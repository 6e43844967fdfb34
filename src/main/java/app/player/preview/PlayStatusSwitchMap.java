/*
 * Gives each PlayCallback.Status an ordinal-indexed switch case number: SUCCESS 1, FAILED 2,
 * EXCEPTION 3, FINISH 4; any other status stays 0, which matches no case.
 */
package app.player.preview;

import com.hikvision.hatomplayer.PlayCallback;

public final class PlayStatusSwitchMap {

    // switch case index for each PlayCallback.Status
    public static final int[] STATUS_CASES = new int[PlayCallback.Status.values().length];

    static {
        STATUS_CASES[PlayCallback.Status.SUCCESS.ordinal()] = 1;
        STATUS_CASES[PlayCallback.Status.FAILED.ordinal()] = 2;
        STATUS_CASES[PlayCallback.Status.EXCEPTION.ordinal()] = 3;
        STATUS_CASES[PlayCallback.Status.FINISH.ordinal()] = 4;
    }
}
