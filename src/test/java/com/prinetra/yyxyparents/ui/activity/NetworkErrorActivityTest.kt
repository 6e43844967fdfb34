package com.prinetra.yyxyparents.ui.activity

import com.prinetra.common_work.event.NetworkStateEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkErrorActivityTest {
    @Test
    fun closesOnceTheNetworkIsBack() {
        val activity = Robolectric.buildActivity(NetworkErrorActivity::class.java).setup().get()

        EventBus.getDefault().post(NetworkStateEvent(true))

        idleUntil { activity.isFinishing }
    }
}
