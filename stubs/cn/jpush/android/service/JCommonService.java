/*
 * Stand-in for JCore's JCommonService (JPush/JCore, not served): the service the app extends to keep
 * the push connection; there is no connection here. The subclass needs a manifest entry:
 * <service android:name=".jpush.PushService" android:exported="false"/>.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
