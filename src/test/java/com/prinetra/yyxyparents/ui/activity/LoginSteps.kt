package com.prinetra.yyxyparents.ui.activity

import android.content.Intent
import com.lzy.okgo.model.Response
import com.mob.MobProvider
import com.mob.secverify.OAuthPageActivity
import com.mob.secverify.SecVerify
import com.mob.secverify.datatype.VerifyResult
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.event.EventWechatBinding
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.HttpSet
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The page links the splash fetches, for tests that start on a later screen. */
fun withPageUrls() {
    // Only bindChild and transPage are set; any other link stays null.
    UserInstance.getInstance().pageUrlBean = PageUrlBean().apply {
        bindChild = "https://app.platform.example/web/parent/bindChild.html"
        transPage = "https://app.platform.example/web/parent/transPage.html"
    }
}

/** The credential login/wechat hands back for a WeChat account the server does not know yet: what a bind goes on with. */
fun newWeChatCredential(openId: String, name: String): String {
    var third: String? = null
    // The credential is taken from the raw response in onSuccess, not from afterConvertSuccess.
    HttpSet.weChatLogin(RuntimeEnvironment.getApplication(), openId, name, object : JsonCallback<JavaBaseBean<UserInfoBean>>() {
        override fun afterConvertSuccess(bean: JavaBaseBean<UserInfoBean>) {}
        override fun onSuccess(response: Response<JavaBaseBean<UserInfoBean>>) {
            third = response.body().message.loginCredential
        }
    })
    // The request finishes asynchronously, so this waits until the callback has set the
    // credential.
    idleUntil { third != null }
    return third!!
}

/**
 * OneKeyBindActivity as a WeChat login opens it for [credential] (extra THIRD_ID_CREDENTIAL); the carrier answers
 * [result], so the one-key bind page (OneKeyBindAdapter) opens and is returned. With [h5Url] as WebBrowActivity opens it.
 */
fun oneKeyBindPage(credential: String, result: VerifyResult, h5Url: String? = null): OAuthPageActivity {
    Robolectric.setupContentProvider(MobProvider::class.java)
    // The carrier's next answer, with the masked phone number the bind page shows.
    SecVerify.setNextVerifyResult(result, "138****0000")
    val intent = Intent(RuntimeEnvironment.getApplication(), OneKeyBindActivity::class.java).putExtra("THIRD_ID_CREDENTIAL", credential)
    // Without this extra, the activity opens as a plain WeChat login would.
    if (h5Url != null) intent.putExtra("BIND_BY_H5_URL", h5Url)
    Robolectric.buildActivity(OneKeyBindActivity::class.java, intent).setup()
    return opened(OAuthPageActivity::class.java)
}

/** Runs [action] and waits for the EventWechatBinding that takes WebBrowActivity back to the H5 page. */
fun awaitReturnToH5(action: () -> Unit) {
    // EventBus only registers an object that has a @Subscribe method, hence this anonymous
    // subscriber.
    val returned = object {
        var posted = false
        @Subscribe fun on(event: EventWechatBinding) { posted = true }
    }
    EventBus.getDefault().register(returned)
    try {
        action()
        idleUntil { returned.posted }
    } finally {
        EventBus.getDefault().unregister(returned)
    }
}
