/*
 * Checks that WorkStateManager keeps a callback which registers itself again for the same key
 * inside onFailure: the failure reaches it, and so does the success that follows.
 */
package work.state

import org.junit.Assert.assertEquals
import org.junit.Test

class WorkStateManagerTest {
    private val manager = WorkStateManager<String, String, WorkStateManager.ResultCallback<String>>()

    @Test
    fun aCallbackRegisteredAgainInOnFailureGetsTheRetrysResult() {
        val results = mutableListOf<Any?>()
        var starts = 0
        val retrying = object : WorkStateManager.ResultCallback<String> {
            override fun onSuccess(result: String) { results.add(result) }
            override fun onFailure(reason: Any?) {
                results.add(reason)
                manager.register(null, "k", { starts++ }, this)
            }
        }
        manager.register(null, "k", { starts++ }, retrying)
        manager.notifyFailure("k", "timeout")
        manager.notifySuccess("k", "done")
        assertEquals(listOf<Any?>("timeout", "done"), results)
        // Two starts, one per register call, so registering after a failure starts the work anew.
        assertEquals(2, starts)
    }
}
