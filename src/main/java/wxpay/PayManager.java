/*
 * Routes WeChat Open SDK payment responses to one shared PayCallback. getInstance lazily creates a
 * single instance with double-checked locking on lock. handleResp reads the activity and callback
 * fields and turns a pay response into either a success call or a toast followed by a failure
 * call.
 */
package wxpay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class PayManager {

    public static final String TAG = "a";

    public IWXAPI api;
    public Activity activity;

    public static PayManager instance;
    public static final Object lock = new Object();
    public PayCallback callback;

    public static PayManager getInstance(){
        if(instance == null){
            synchronized (lock){
                if(instance == null){
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public IWXAPI getWxApi(){
        return api;
    }

    public void handleResp(BaseResp resp) {

        // Responses of any other type are ignored entirely, including the log line.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Log.d(TAG, "onPayFinish,errCode=" + resp.errCode);

            // With no callback set, nothing further happens, not even a toast. ERR_OK goes to
            // onPaySucceeded; user cancel and every other code go to onPayFailed after a toast on
            // activity.
            if(callback != null){
                if(resp.errCode == BaseResp.ErrCode.ERR_OK){
                    callback.onPaySucceeded(resp.errCode);

                }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                    Toast.makeText(activity, "取消支付", Toast.LENGTH_LONG).show();
                    callback.onPayFailed(resp.errCode);
                }else{
                    Toast.makeText(activity, "支付失败" + resp.errCode, Toast.LENGTH_LONG).show();
                    callback.onPayFailed(resp.errCode);
                }
            }
        }
    }

    public interface PayCallback {

        void onPaySucceeded(int errCode);

        void onPayFailed(int errCode);

    }

}
