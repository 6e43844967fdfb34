/*
 * Declares an app-owned subclass of JPush's JCommonService that adds no behaviour.
 */
package com.prinetra.yyxyparents.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
