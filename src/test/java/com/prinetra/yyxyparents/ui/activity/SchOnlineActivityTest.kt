package com.prinetra.yyxyparents.ui.activity

import android.content.Intent
import androidx.fragment.app.Fragment
import com.lzy.okgo.model.Response
import com.prinetra.baselibrary.hikvizsdk.fragment.HKRealPlayFragment
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.http.BackendServer
import com.prinetra.yyxyparents.http.HttpSet
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Campus live video (J21) against the backend stand-in: the preview URL it answers starts the play fragment. */
@RunWith(RobolectricTestRunner::class)
class SchOnlineActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = BackendServer.start()

        @AfterClass @JvmStatic
        fun stopServer() = BackendServer.stop()
    }

    private val context = RuntimeEnvironment.getApplication()

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private inline fun <reified T> answer(call: (JsonCallback<T>) -> Unit): T {
        var result: T? = null
        call(object : JsonCallback<T>() {
            override fun afterConvertSuccess(bean: T) { result = bean }
        })
        runUntil { result != null }
        return result!!
    }

    @Test
    fun previewUrlFromTheServerOpensThePlayFragment() {
        val user = answer<JavaBaseBean<UserInfoBean>> { HttpSet.accountLogin(context, "13800000001", "Parent@1001", it) }.message
        val userId = user.filterUser().userId
        val login = answer<JavaBaseBean<LoginBean>> { HttpSet.gotoLogin(context, userId, user.loginCredential, it) }.message
        UserInstance.getInstance().loginBean = login
        val path = "https://app.platform.example/web/parent/index.html?h5token=$userId~~${login.token}~~{}~~C1~~Parent~~live"
        val hikLive = """{"pageUrl":"live","deviceId":"5001","schoolId":"S100","time":"[]","path":"$path"}"""

        val activity = Robolectric.buildActivity(SchOnlineActivity::class.java,
            Intent(context, SchOnlineActivity::class.java).putExtra(SchOnlineActivity.HIK_LIVE, hikLive)).setup().get()
        var player: Fragment? = null
        runUntil {
            player = activity.supportFragmentManager.fragments.firstOrNull { it is HKRealPlayFragment }
            player != null
        }

        assertTrue(player?.requireArguments()?.getString("url").orEmpty().startsWith("rtsp://"))
    }
}
