package com.prinetra.yyxyparents.ui.activity

import android.content.Intent
import com.lzy.okgo.model.Response
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.BackendServer
import com.prinetra.yyxyparents.http.HttpSet
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PhoneBindActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = BackendServer.start()

        @AfterClass @JvmStatic
        fun stopServer() = BackendServer.stop()
    }

    @Test
    fun aPhoneBoundToAnotherWeChatShowsTheAlreadyBoundDialog() {
        val app = RuntimeEnvironment.getApplication()
        // A WeChat account the server does not know yet: its login hands back the credential to bind with.
        var third: String? = null
        HttpSet.weChatLogin(app, "wx-openid-new", "New Parent", object : JsonCallback<JavaBaseBean<UserInfoBean>>() {
            override fun afterConvertSuccess(bean: JavaBaseBean<UserInfoBean>) {}
            override fun onSuccess(response: Response<JavaBaseBean<UserInfoBean>>) {
                third = response.body().message.loginCredential
            }
        })
        idleUntil { third != null }
        val intent = Intent(app, PhoneBindActivity::class.java).putExtra("THIRD_ID_CREDENTIAL", third)
        val activity = Robolectric.buildActivity(PhoneBindActivity::class.java, intent).setup().get()

        // 13800000001 is already bound to another WeChat account in stubs/server/data.json.
        activity.presenter.checkBindStatus(activity, "13800000001", third!!)

        idleUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<android.view.View>(R.id.dialog_login_direct) != null } }
    }
}
