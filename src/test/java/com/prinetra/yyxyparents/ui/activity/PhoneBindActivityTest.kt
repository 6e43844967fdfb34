/*
 * Covers binding a WeChat credential to a phone number by SMS code, and the dialog shown when the
 * number already belongs to another WeChat account. The first test enters the way the H5 page
 * does, through OneKeyBindActivity. With no SIM, that screen hands over to PhoneBindActivity,
 * where the captcha, SMS code and return to the page follow. The second test starts
 * PhoneBindActivity directly and calls its presenter.
 */
package com.prinetra.yyxyparents.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mob.MobProvider
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.http.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PhoneBindActivityTest {
    companion object {
        @ClassRule @JvmField
        val server = BackendServer
    }

    @After
    fun answersLandInTheirOwnTest() = settleServerCalls()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun withoutASimABindAskedByAnH5PageGoesOnBySmsCodeAndReturnsToThePage() {
        // Registers the Mob content provider before OneKeyBindActivity uses SecVerify.
        Robolectric.setupContentProvider(MobProvider::class.java)
        // As WebBrowActivity opens it for the page's accountBinding call; the SecVerify stand-in answers "no SIM".
        val intent = Intent(app, OneKeyBindActivity::class.java).putExtra("THIRD_ID_CREDENTIAL", newWeChatCredential("wx-openid-3003", "Parent Three"))
            .putExtra("BIND_BY_H5_URL", "https://app.platform.example/web/parent/index.html")
        Robolectric.buildActivity(OneKeyBindActivity::class.java, intent).setup()
        // With no SIM, the one-key bind opens PhoneBindActivity in its place.
        val screen = opened(PhoneBindActivity::class.java)

        screen.findViewById<EditText>(R.id.input_phone_num).setText("13800000003")
        screen.findViewById<View>(R.id.get_verify_code_btn).performClick()
        // Asking for a code first shows an image-code dialog. Its answer is read from the server's
        // "captcha " log line, taking the text after ": ".
        val captcha = dialogWith(R.id.imageCode)
        captcha.findViewById<EditText>(R.id.imageCode).setText(BackendServer.logged("captcha ").substringAfter(": "))
        captcha.findViewById<View>(R.id.confirm).performClick()
        // The phone field is hidden once the SMS has been sent, which marks the switch to code
        // entry.
        idleUntil { screen.findViewById<View>(R.id.input_phone_num).visibility == View.GONE }
        val code = BackendServer.logged("SMS to 13800000003 [bindUser]: ")
        awaitReturnToH5 {
            // Each of the four boxes gets one character of the SMS code, at index 0 to 3. Filling
            // them all is the action the return to the H5 page is awaited on.
            listOf(R.id.num1, R.id.num2, R.id.num3, R.id.num4).forEachIndexed { i, id -> screen.findViewById<EditText>(id).setText(code.substring(i, i + 1)) }
        }

        assertEquals("(Parent Three) bound to A1003", BackendServer.logged("WeChat wx-openid-3003 "))
    }

    @Test
    fun aPhoneBoundToAnotherWeChatShowsTheAlreadyBoundDialog() {
        // A WeChat account the server does not know yet: its login hands back the credential to bind with.
        val third = newWeChatCredential("wx-openid-new", "New Parent")
        val intent = Intent(app, PhoneBindActivity::class.java).putExtra("THIRD_ID_CREDENTIAL", third)
        // A separate PhoneBindActivity, built with the new credential, whose presenter does the
        // status check below.
        val activity = Robolectric.buildActivity(PhoneBindActivity::class.java, intent).setup().get()

        // 13800000001 is already bound to another WeChat account in stubs/server/data.json.
        activity.presenter.checkBindStatus(activity, "13800000001", third)

        // The already-bound dialog is the one that holds the direct-login button.
        dialogWith(R.id.dialog_login_direct)
    }
}
