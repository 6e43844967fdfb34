/*
 * Splits a permission result map and runs successAction only when nothing was denied; otherwise
 * failAction receives the denied names. Both actions are no-ops until requestPermissions assigns
 * them.
 */
package com.prinetra.yyxyparents.permission

import androidx.activity.result.ActivityResultCallback

class PermissionActivityResultCallbackImpl : ActivityResultCallback<Map<String, Boolean>> {

    var successAction: () -> Unit = {}

    var failAction: (deniedList: Array<String>) -> Unit = {}

    override fun onActivityResult(requestResult: Map<String, Boolean>) {
        // For example, {CAMERA=true, LOCATION=false} gives ["LOCATION"] and calls failAction.
        val deniedList = requestResult.filter { !it.value }
        val result = deniedList.map { it.key }.toTypedArray()
        if (result.isEmpty()) {
            successAction.invoke()
        } else {
            failAction.invoke(result)
        }
    }
}
