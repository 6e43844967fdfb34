/* Stand-in for JCore's JCollectionAuth (JPush/JCore, not served): the user's consent to data collection is taken; nothing is collected. */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
    }
}
