/*
 * Reads the SIM's operator code through the app-wide context from Utils.getApp() and reduces it to
 * a small carrier number that callers can switch on.
 */
package app.share.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.blankj.utilcode.util.Utils;

/**
 * The SIM's carrier, from its MCC+MNC code: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 any
 * other or no SIM.
 */
public class CarrierUtils {

    public static int getCarrierType() {
        TelephonyManager manager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        // A null manager or null operator returns 0 below; any string not listed in the switch, an
        // empty one included, also gives 0 through the default case.
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return 0;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
