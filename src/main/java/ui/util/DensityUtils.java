/*
 * Converts dp to pixels by screen density, rounding half up: 3 dp at 1.5 gives 4.5 + 0.5 = 5.
 */
package ui.util;

import android.content.Context;

public class DensityUtils {

    public static int dpToPx(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }
}
