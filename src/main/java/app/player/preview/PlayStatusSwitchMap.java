package app.player.preview;

import com.hikvision.hatomplayer.PlayCallback;

/**
 * Maps each PlayCallback.Status ordinal to a switch case number, so a switch does not depend on
 * the enum's ordinal order.
 */
public final class PlayStatusSwitchMap {

    // switch case index for each PlayCallback.Status
    public static final int[] $SwitchMap$com$hikvision$hatomplayer$PlayCallback$Status = new int[PlayCallback.Status.values().length];

    static {
        $SwitchMap$com$hikvision$hatomplayer$PlayCallback$Status[PlayCallback.Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$hikvision$hatomplayer$PlayCallback$Status[PlayCallback.Status.FAILED.ordinal()] = 2;
        $SwitchMap$com$hikvision$hatomplayer$PlayCallback$Status[PlayCallback.Status.EXCEPTION.ordinal()] = 3;
        $SwitchMap$com$hikvision$hatomplayer$PlayCallback$Status[PlayCallback.Status.FINISH.ordinal()] = 4;
    }
}
