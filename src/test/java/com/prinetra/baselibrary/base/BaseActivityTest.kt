/*
 * Builds a minimal BaseActivity subclass that records each hook it gets. It checks that onCreate
 * asks for the layout id first and then calls the state layout, view, data and listener hooks in
 * that order. It also checks that the activity field is the screen itself, and that the EventBus
 * registration requested by haveBus is in place by initViews and gone after destroy.
 */
package com.prinetra.baselibrary.base

import android.os.Bundle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    class Screen : BaseActivity() {
        val calls = mutableListOf<String>()
        var registeredAtInitViews = false

        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat)
            super.onCreate(savedInstanceState)
        }

        override fun getLayoutId(): Int {
            calls += "layout"
            return android.R.layout.simple_list_item_1
        }

        override fun setContentViewByBinding(layoutId: Int) {
            calls += "binding"
        }

        override fun initStateLayout() {
            calls += "stateLayout"
        }

        override fun initViews(savedInstanceState: Bundle?) {
            calls += "views"
            registeredAtInitViews = EventBus.getDefault().isRegistered(this)
        }

        override fun initData() {
            calls += "data"
        }

        override fun initListener() {
            calls += "listener"
        }

        override fun haveBus() = true

        @Subscribe
        fun onEvent(event: String) {
        }
    }

    @Test
    fun onCreateSetsContentThenInitsInOrderAndTheBusFollowsTheLifecycle() {
        val controller = Robolectric.buildActivity(Screen::class.java).create()
        val screen = controller.get()
        // There is no "binding" entry, so with this screen's settings onCreate must not call
        // setContentViewByBinding, and getLayoutId is asked exactly once.
        assertEquals(listOf("layout", "stateLayout", "views", "data", "listener"), screen.calls)
        assertEquals(screen, screen.activity)
        assertTrue(screen.registeredAtInitViews)

        controller.destroy()
        assertFalse(EventBus.getDefault().isRegistered(screen))
    }
}
