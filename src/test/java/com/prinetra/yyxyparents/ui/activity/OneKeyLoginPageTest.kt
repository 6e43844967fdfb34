/*
 * Covers the one-key login page that the splash opens after its privacy dialog, along with its
 * WeChat, other-phone and password exits. acceptPrivacyOnSplash clears stored preferences and page
 * links, optionally marks the pre-verify as successful, starts SplashActivity and agrees.
 * oneKeyPage also sets up a carrier result and returns the SecVerify page it opens. Tests then act
 * on that page and check the next started activity, UserInstance state or the server log.
 * UserInstance is a single shared instance, so the @After hook clears the custom phone that a test
 * may leave behind.
 */
package com.prinetra.yyxyparents.ui.activity

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import cn.sharesdk.framework.PlatformDb
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.blankj.utilcode.util.SPUtils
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** One-key login on the page OneKeyLoginMobMgr opens from the splash (LoginMobAdapter), and its WeChat entry. */
@RunWith(RobolectricTestRunner::class)
class OneKeyLoginPageTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    /**
     * The Robolectric application, used for granting permissions, settings and the list of started
     * activities.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun forgetCustomPhone() {
        // The first test sets a custom phone through cus_btn. Without this reset, later tests
        // would inherit it on the shared UserInstance.
        UserInstance.getInstance().customPhone = null
        settleServerCalls()
    }

    /** Accepts the privacy dialog of the splash of a fresh install; the pre-verify answers [preVerified]. */
    private fun acceptPrivacyOnSplash(preVerified: Boolean) {
        // SPUtils keeps its preferences across tests.
        SPUtils.getInstance().clear()
        // Registers the Mob content provider with Robolectric before the splash uses the SDKs.
        Robolectric.setupContentProvider(MobProvider::class.java)
        // The notification permission is granted up front for the splash.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Cleared so that no page links from an earlier test remain.
        UserInstance.getInstance().pageUrlBean = null
        // When preVerified is true but no verify result has been set (as in
        // aFailedCarrierCheckAfterPreVerifyOpensPhoneLogin), the carrier check fails after a
        // successful pre-verify.
        if (preVerified) SecVerify.setNextPreVerifySuccess()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        clickInDialog(R.id.dialog_pri_agree)
    }

    /** The one-key page the splash opens when the carrier answers [result]. */
    private fun oneKeyPage(result: VerifyResult): OAuthPageActivity {
        // Set before the splash starts, because the carrier answer is read only during the
        // splash's flow to the one-key page.
        SecVerify.setNextVerifyResult(result, "138****0000")
        acceptPrivacyOnSplash(true)
        return opened(OAuthPageActivity::class.java)
    }

    private fun tickAgreementAndLogIn(page: OAuthPageActivity) {
        // Ticking the agreement box raises the privacy dialog itself. The box counts as ticked
        // only after agreeing, and then the login button goes ahead without another prompt.
        page.findViewById<View>(R.id.agree_or_not).performClick()
        clickInDialog(R.id.dialog_pri_agree)
        page.findViewById<View>(R.id.login_btn).performClick()
    }

    @Test
    fun oneKeyLoginOfAParentWithAChildLandsOnTheTransPage() {
        // A fixed ANDROID_ID, which the server log must report as the identity of the login.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
        // The carrier tokens of 13800000001 in stubs/server/data.json; that parent has one child.
        val page = oneKeyPage(VerifyResult("op-token-1001", "mob-token-1001", "CMCC"))
        // What JPush's receiver stores once the device is registered.
        SPUtils.getInstance().put("JPUSH_REGISTRATION_ID", "reg-one-key")
        // Typing a number and pressing cus_btn sets the custom phone, which the login request
        // sends as "custom phone" in the log below.
        page.findViewById<EditText>(R.id.cus_phone).setText("13800000009")
        page.findViewById<View>(R.id.cus_btn).performClick()

        tickAgreementAndLogIn(page)

        val landing = startedOf(WebBrowActivity::class.java)
        assertEquals(UserInstance.getInstance().pageUrlBean.transPage, landing.getStringExtra(BaseConstants.URL))
        assertEquals("custom phone '13800000009', identity 'a1b2c3d4e5f60718'", BackendServer.logged("one-key login: "))
        // After login the account id is stored under JPUSH_LOGIN_ACCT_ID, which is A1001 for this
        // parent.
        assertEquals("A1001", SPUtils.getInstance().getString("JPUSH_LOGIN_ACCT_ID"))
        // The push registration reaches the server on its own schedule, so the log is polled.
        // runCatching turns a failed lookup into null until the line "reg-one-key" appears.
        idleUntil { runCatching { BackendServer.logged("push on A1001: ") }.getOrNull() == "reg-one-key" }
    }

    @Test
    fun aFailedCarrierCheckAfterPreVerifyOpensPhoneLogin() {
        // The pre-verify succeeds, but no verify result is set, so the carrier check fails and
        // phone login starts instead of the one-key page.
        acceptPrivacyOnSplash(true)

        startedOf(PhoneLoginActivity::class.java)
    }

    @Test
    fun aNumberTheServerCannotVerifyHoldsOneKeyLoginBackForItsWait() {
        // Tokens that the server cannot match to a number.
        val page = oneKeyPage(VerifyResult("op-token-unknown", "mob-token-unknown", "CMCC"))
        // Not ticked: the login button's warning dialog agrees and logs in.
        page.findViewById<View>(R.id.login_btn).performClick()
        clickInDialog(R.id.dialog_pri_agree)

        // After the failed login, the page finishes and one-key login is blocked. The stored tip
        // mentions 60, and phone login opens without its back arrow.
        val phoneLogin = opened(PhoneLoginActivity::class.java)
        assertTrue(page.isFinishing)
        assertFalse(UserInstance.getInstance().canOneKeyLogin())
        val tip = UserInstance.getInstance().oneKeyLoginTip
        assertTrue(tip, tip.contains("60"))
        assertEquals(View.GONE, phoneLogin.findViewById<View>(R.id.arrow_back).visibility)

        // The one-key entry now only tells the wait, though the carrier would answer.
        SecVerify.setNextVerifyResult(VerifyResult("op-token-1001", "mob-token-1001", "CMCC"), "138****0001")
        // Even with a valid carrier result set up, the one-key entry only shows the same tip as a
        // toast.
        phoneLogin.findViewById<View>(R.id.one_key_login).performClick()
        clickInDialog(R.id.dialog_pri_agree)
        idleUntil { ShadowToast.getTextOfLatestToast() == tip }
        // Drains every started intent and finds no SecVerify page among them.
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == OAuthPageActivity::class.java.name })
        // Clears the carrier result that was never used, so it cannot be picked up by a later
        // test.
        SecVerify.setNextVerifyResult(null, null)
    }

    @Test
    fun theOtherPhoneAndPasswordEntriesOpenTheirLoginScreens() {
        val page = oneKeyPage(VerifyResult("op-token-1001", "mob-token-1001", "CMCC"))

        // The other-phone entry starts phone login and finishes the page. The password entry is
        // clicked on that finishing page and still starts AccountLoginActivity.
        page.findViewById<View>(R.id.other_phone).performClick()
        startedOf(PhoneLoginActivity::class.java)
        assertTrue(page.isFinishing)
        page.findViewById<View>(R.id.password).performClick()
        startedOf(AccountLoginActivity::class.java)
    }

    @Test
    fun weChatLoginFromTheOneKeyPageLandsOnTheTransPage() {
        val page = oneKeyPage(VerifyResult("op-token-1001", "mob-token-1001", "CMCC"))
        // The WeChat account of 13800000001 in stubs/server/data.json.
        ShareSDK.getPlatform(Wechat.NAME).setNextUser(PlatformDb("wx-openid-1001", "Parent One", "wx-token"))

        page.findViewById<View>(R.id.wechat).performClick()
        clickInDialog(R.id.dialog_pri_agree)

        val landing = startedOf(WebBrowActivity::class.java)
        assertEquals(UserInstance.getInstance().pageUrlBean.transPage, landing.getStringExtra(BaseConstants.URL))
    }

    @Test
    fun weChatLoginOfAParentWithAChildBeforeThePageLinksAreLoadedOpensNothing() {
        val page = oneKeyPage(VerifyResult("op-token-1001", "mob-token-1001", "CMCC"))
        // Dropping the page links after the page is open makes the WeChat login finish with no
        // links to open.
        UserInstance.getInstance().pageUrlBean = null
        ShareSDK.getPlatform(Wechat.NAME).setNextUser(PlatformDb("wx-openid-1001", "Parent One", "wx-token"))
        // Notes where the log ends, so only lines written by this login are searched.
        val from = BackendServer.lines().size

        page.findViewById<View>(R.id.wechat).performClick()
        clickInDialog(R.id.dialog_pri_agree)

        // Waits until the children list request has been answered, which is the point where a
        // landing page would be chosen.
        idleUntil { BackendServer.lines(from).any { "listChildrenByAcctId -> 200" in it } }
        // Then gives the main looper 25 rounds of about 20 ms each (about half a second), so a
        // late activity start would still be caught by the check below.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        assertNull(generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == WebBrowActivity::class.java.name })
    }
}
