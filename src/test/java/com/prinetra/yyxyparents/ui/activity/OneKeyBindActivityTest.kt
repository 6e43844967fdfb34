/*
 * Drives the WeChat and one-key phone binding flows through real activities under Robolectric,
 * with the BackendServer class rule answering requests. The server's log lines are the proof of
 * what the backend did. Each test first sets up what the SDKs will return next: the WeChat user
 * through ShareSDK and the carrier tokens through SecVerify. It then clicks through screens and
 * dialogs, and checks either the extras of an opened activity or a server log line. Each setup
 * step has to come before the click that uses it.
 */
package com.prinetra.yyxyparents.ui.activity

import android.view.View
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.mob.MobProvider
import com.mob.secverify.OAuthPageActivity
import com.mob.secverify.SecVerify
import com.mob.secverify.datatype.VerifyResult
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.http.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** WeChat login from phone login, and binding a phone to a WeChat account by one-key. */
@RunWith(RobolectricTestRunner::class)
class OneKeyBindActivityTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    @Test
    fun weChatLoginOfAnUnknownAccountBindsTheCarrierNumberAndLogsIn() {
        // The Mob content provider is registered by hand, before the login screen is built.
        Robolectric.setupContentProvider(MobProvider::class.java)
        withPageUrls()
        // The next WeChat authorization returns this openid, nickname and token. The nickname
        // "Parent Two" shows up again in the bind log checked at the end.
        ShareSDK.getPlatform(Wechat.NAME).setNextUser(PlatformDb("wx-openid-2002", "Parent Two", "wx-token"))
        // The carrier tokens of 13800000002 in stubs/server/data.json: no WeChat bound yet, no child.
        SecVerify.setNextVerifyResult(VerifyResult("op-token-1002", "mob-token-1002", "CUCC"), "138****0002")
        val phoneLogin = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()

        // Tapping WeChat first shows the privacy dialog; the agree button lets the WeChat login go
        // on.
        phoneLogin.findViewById<View>(R.id.wechat).performClick()
        clickInDialog(R.id.dialog_pri_agree)
        val bind = opened(OneKeyBindActivity::class.java)
        // The bind screen must receive the same credential that the WeChat login stored in
        // UserInstance, so the bind uses that WeChat identity.
        assertEquals(UserInstance.getInstance().loginCredential, bind.intent.getStringExtra("THIRD_ID_CREDENTIAL"))
        // The SecVerify page is opened over the bind screen; its bind button sends the carrier
        // tokens set up above.
        opened(OAuthPageActivity::class.java).findViewById<View>(R.id.bind_btn).performClick()

        val landing = startedOf(WebBrowActivity::class.java)
        // startsWith, not equals: text may follow the bindChild address in the landing URL.
        assertTrue(landing.getStringExtra(BaseConstants.URL)!!.startsWith(UserInstance.getInstance().pageUrlBean.bindChild))
        // The log line has the form "(nickname) bound to account", so this shows that openid 2002
        // was bound to A1002.
        assertEquals("(Parent Two) bound to A1002", BackendServer.logged("WeChat wx-openid-2002 "))
    }

    @Test
    fun weChatLoginOfAnAccountWithoutUsersOpensTheBindChildPage() {
        withPageUrls()
        // wx-openid-1005 is bound to A1005 in stubs/server/data.json, which has no users.
        ShareSDK.getPlatform(Wechat.NAME).setNextUser(PlatformDb("wx-openid-1005", "Parent Five", "wx-token"))
        val phoneLogin = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()

        phoneLogin.findViewById<View>(R.id.wechat).performClick()
        clickInDialog(R.id.dialog_pri_agree)

        val landing = startedOf(WebBrowActivity::class.java)
        // Read together with the next assertion, the landing URL is exactly the bindChild address,
        // and that address carries this account's phone.
        assertEquals(UserInstance.getInstance().pageUrlBean.bindChild, landing.getStringExtra(BaseConstants.URL))
        assertTrue(landing.getStringExtra(BaseConstants.URL)!!.contains("phone=13800000005"))
    }

    @Test
    fun aOneKeyBindAskedByAnH5PageReturnsToThePage() {
        // The carrier tokens of 13800000003 in stubs/server/data.json: no WeChat bound yet.
        val page = oneKeyBindPage(newWeChatCredential("wx-openid-3003", "Parent Three"), VerifyResult("op-token-1003", "mob-token-1003", "CTCC"),
            "https://app.platform.example/web/parent/index.html")

        // The click is passed in so the helper can wait for the app to go back to the H5 URL given
        // above.
        awaitReturnToH5 { page.findViewById<View>(R.id.bind_btn).performClick() }
        assertEquals("(Parent Three) bound to A1003", BackendServer.logged("WeChat wx-openid-3003 "))
    }

    @Test
    fun aNumberBoundToAnotherWeChatOffersToBindAnotherPhone() {
        // Kept so the credential handed on to PhoneBindActivity can be compared with it.
        val credential = newWeChatCredential("wx-openid-new", "New Parent")
        // 13800000001 is bound to another WeChat account in stubs/server/data.json.
        val page = oneKeyBindPage(credential, VerifyResult("op-token-1001", "mob-token-1001", "CMCC"))

        // Binding a number that already belongs to another WeChat account shows a dialog; its
        // change-phone choice moves on to PhoneBindActivity.
        page.findViewById<View>(R.id.bind_btn).performClick()
        clickInDialog(R.id.dialog_change_phone)

        assertEquals(credential, startedOf(PhoneBindActivity::class.java).getStringExtra("THIRD_ID_CREDENTIAL"))
    }
}
