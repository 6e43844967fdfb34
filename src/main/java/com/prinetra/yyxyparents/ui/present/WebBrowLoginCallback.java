/*
 * Handles the reply to a credential login started from the web browser activity. A success saves
 * the login bean and starts a child check for that account with a WebBrowPermissionCallback; a
 * failure shows a toast. handleLoginResult turns the child list into the next page, using the page
 * URLs in UserInstance. When children exist, the transfer page loads in the given activity;
 * otherwise WebBrowActivity.launch opens the bind-child page.
 */
package com.prinetra.yyxyparents.ui.present;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException;
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback;
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean;
import com.prinetra.common_work.userInfo.UserInstance;
import com.prinetra.common_work.utils.LogUtilHt;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.yyxyparents.manager.CheckChildrenManager;
import com.prinetra.yyxyparents.ui.activity.WebBrowActivity;
import com.lzy.okgo.model.Response;

import kotlin.Unit;
import present.WebBrowPermissionCallback;

import java.util.List;

public class WebBrowLoginCallback extends JsonCallback<JavaBaseBean<LoginBean>> {
    /**
     * Both fields are set once in the constructor and passed on to WebBrowPermissionCallback;
     * context also serves the toasts.
     */
    public final Context context;
    public final WebBrowActivity activity;

    @Override
    public void afterConvertSuccess(JavaBaseBean<LoginBean> javaBaseBean) {
    }

    @Override
    public void onSuccess(Response<JavaBaseBean<LoginBean>> response) {
        super.onSuccess(response);
        // The body's message is stored as the login before getLoginAccId is read for the child
        // check.
        UserInstance.getInstance().setLoginBean(response.body().getMessage());
        // The child check result picks the next page (handleLoginResult).
        CheckChildrenManager.INSTANCE.checkChildren(context, UserInstance.getInstance().getLoginAccId(), new WebBrowPermissionCallback(activity, context));
    }

    // 已有孩子时跳转中转页，否则打开绑定孩子页面
    public static Unit handleLoginResult(WebBrowActivity activity, Context context, List list) {
        // Nothing opens while pageUrlBean is null.
        MyActivityManager.getInstance().finishActivityExpect(WebBrowActivity.class);
        // finishActivityExpect runs before either branch, so it happens even when no page is
        // opened.
        if (list != null && list.size() > 0) {
            PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
            if (pageUrlBean != null) {
                String transPage = pageUrlBean.getTransPage();
                LogUtilHt.d("跳转url：" + transPage);
                // The transfer page loads in the current activity, while the bind-child page below
                // starts through launch with the given context.
                activity.gotoUrl(transPage);
            }
        } else {
            PageUrlBean pageUrlBean = UserInstance.getInstance().getPageUrlBean();
            if (pageUrlBean != null) {
                WebBrowActivity.launch(context, pageUrlBean.getBindChild());
            }
        }

        return null;
    }

    @Override
    public void onError(Response<JavaBaseBean<LoginBean>> response) {
        super.onError(response);
        if (!(response.getException() instanceof BaseException) && !TextUtils.isEmpty(response.message())) {
            // Message priority is the response message (unless the server sent its own error), then
            // the exception message, then a fixed fallback text.
            Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
        } else {
            Throwable e = response.getException();
            // A null exception, or one with an empty message, falls through to the fixed retry
            // text.
            if (e != null && !TextUtils.isEmpty(response.getException().getMessage())) {
                String msg = response.getException().getMessage();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "登录失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public WebBrowLoginCallback(Context context, WebBrowActivity activity) {
        this.context = context;
        this.activity = activity;
    }
}
