/*
 * Callback for a single action with no arguments or result.
 */
package app.callback

interface SingleActionCallback {
    fun onAction()
}
