package com.prinetra.yyxyparents.ui.activity

import cn.bingoogolapple.qrcode.core.QRCodeView
import com.prinetra.common_work.BaseConstants
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.permission.PermissionConstants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {
    @Test
    fun aScannedChildCodeOpensItsPageWithTheParentsPhone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionConstants.getScanPermissions())
        UserInstance.getInstance().setPhoneNo("13800000001")
        QRCodeView.handInScanResult("https://app.platform.example/web/parent/bindChild.html?child=C3001")

        Robolectric.buildActivity(ScanActivity::class.java).setup()

        val started = nextStarted()
        assertEquals(WebBrowActivity::class.java.name, started.component?.className)
        assertEquals("https://app.platform.example/web/parent/bindChild.html?child=C3001&phone=13800000001",
            started.getStringExtra(BaseConstants.URL))
    }
}
