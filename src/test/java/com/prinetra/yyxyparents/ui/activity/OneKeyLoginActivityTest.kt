package com.prinetra.yyxyparents.ui.activity

import com.mob.secverify.datatype.VerifyResult
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.http.BackendServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OneKeyLoginActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() = BackendServer.start()

        @AfterClass @JvmStatic
        fun stopServer() = BackendServer.stop()
    }

    @Test
    fun carrierLoginOfAParentWithAChildOpensTheLandingPage() {
        val transPage = "https://app.platform.example/web/parent/transPage.html"
        UserInstance.getInstance().pageUrlBean = PageUrlBean().apply { setTransPage(transPage) }
        // Created only: resuming would start the carrier verify, which fails here without a SIM.
        val activity = Robolectric.buildActivity(OneKeyLoginActivity::class.java).create().get()

        // The carrier tokens of 13800000001 in stubs/server/data.json; that parent has one child.
        activity.presenter.loginWithVerifyResult(VerifyResult("op-token-1001", "mob-token-1001", "CMCC"))

        val started = nextStarted()
        assertEquals(WebBrowActivity::class.java.name, started.component?.className)
        assertEquals(transPage, started.getStringExtra(BaseConstants.URL))
    }
}
