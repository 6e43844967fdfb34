/*
 * Reports the two outcomes of a confirm-or-cancel prompt.
 */
package app.callback

interface ConfirmCancelCallback {
    fun onConfirm()
    fun onCancel()
}
