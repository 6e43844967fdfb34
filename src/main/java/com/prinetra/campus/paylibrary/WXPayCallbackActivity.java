/*
 * Receives the results the WeChat SDK sends back after a payment request. The launching intent
 * goes to the pay manager's API object, which calls back onResp. Payment responses are passed to
 * the pay manager and then the activity closes.
 */
package com.prinetra.campus.paylibrary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import wxpay.PayManager;

/**
 * 微信支付回调
 */
public class WXPayCallbackActivity extends Activity implements IWXAPIEventHandler {

    public PayManager payHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_call_back);

        payHandler = PayManager.getInstance();
        // Without a manager or its API object nothing can decode the intent, so the activity
        // closes at once.
        if (payHandler == null || payHandler.getWxApi() == null) {
            finish();
        } else {
            payHandler.getWxApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() returning the newest intent when this instance is reused
        // rather than recreated.
        setIntent(intent);
        if (payHandler != null) {
            payHandler.getWxApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a payment response is forwarded and closes the screen; other response types leave
        // the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (payHandler != null) {
                payHandler.handleResp(resp);
                finish();
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp response = (WXLaunchMiniProgram.Resp) resp;
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }
}
