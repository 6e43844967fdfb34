/*
 * Checks what UserInstance keeps across a simulated process restart. The restart clears the
 * singleton's static instance field through reflection and removes OkGo's token header, so the
 * next getInstance must rebuild both from saved data. Login fields, the credential and the token
 * header survive a restart and are cleared by logout. switchUser replaces the token, organisation
 * and user ids but keeps the refresh token and account id. The one-key login cooldown persists
 * through logout and restart.
 */
package com.prinetra.common_work.userInfo

import com.lzy.okgo.OkGo
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.bean.ParamFromH5Bean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class UserInstanceTest {

    /** A new process: the singleton is built again from what was saved. */
    private fun restart(): UserInstance {
        // Setting the static field to null forces getInstance to build a new object from what was
        // saved.
        UserInstance::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        OkGo.getInstance().commonHeaders.remove("token")
        return UserInstance.getInstance()
    }

    @Before
    fun signedOut() = restart().logout()

    private fun login(token: String, refreshToken: String, loginAcctId: String) {
        UserInstance.getInstance().loginBean = LoginBean().apply {
            this.token = token
            refresh_token = refreshToken
            // extra is a JSON string; the instance reads loginAcctId, orgId and userId back out of
            // it.
            extra = """{"loginAcctId":"$loginAcctId","orgId":"o1","userId":"u1"}"""
        }
    }

    @Test
    fun loginLastsAcrossStartsAndLogoutForgetsIt() {
        login("t1", "r1", "acc1")
        UserInstance.getInstance().setLoginCredential("cred")
        UserInstance.getInstance().setPhoneNo("13800000000")

        val next = restart()
        assertEquals("t1", next.token)
        assertEquals("r1", next.refreshToken)
        assertEquals("acc1", next.loginAccId)
        assertEquals("cred", next.loginCredential)
        // The restored token is also set again as OkGo's common header, which restart had removed.
        assertEquals("t1", OkGo.getInstance().commonHeaders.get("token"))

        next.logout()
        assertEquals("", next.token)
        assertNull(next.loginBean)
        assertNull(next.loginCredential)
        assertNull(next.phoneNo)
        assertNull(OkGo.getInstance().commonHeaders.get("token"))
        assertEquals("", restart().token)
    }

    @Test
    fun switchUserTakesWhatTheH5PageSendsAndKeepsTheRest() {
        login("t1", "r1", "acc1")
        UserInstance.getInstance().switchUser(ParamFromH5Bean().apply {
            token = "t2"
            orgId = "o2"
            userId = "u2"
        })
        val user = UserInstance.getInstance()
        assertEquals("t2", user.token)
        assertEquals("r1", user.refreshToken)
        assertEquals("o2", user.userInfo.orgId)
        assertEquals("u2", user.userInfo.userId)
        assertEquals("acc1", user.loginAccId)
        assertEquals("t2", OkGo.getInstance().commonHeaders.get("token"))
    }

    @Test
    fun oneKeyLoginWaitsUntilTheCooldownEndsEvenAfterLogout() {
        val user = UserInstance.getInstance()
        assertTrue(user.canOneKeyLogin())
        user.setCanOneKeyLoginTime(Date(System.currentTimeMillis() + 60_000), "请60秒后重试")
        user.logout()
        val next = restart()
        assertFalse(next.canOneKeyLogin())
        assertEquals("请60秒后重试", next.oneKeyLoginTip)
        next.setCanOneKeyLoginTime(Date(System.currentTimeMillis() - 1), "")
        assertTrue(next.canOneKeyLogin())
    }
}
