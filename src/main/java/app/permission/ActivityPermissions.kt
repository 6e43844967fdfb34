package app.permission

import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts
import com.prinetra.yyxyparents.permission.bindPermissionLauncher

/**
 * FragmentActivity 扩展：注册权限回调。
 */
fun FragmentActivity.registerPermissionCallback() {
    // getOrCreateCallback must not return null, because the !! throws here.
    // registerForActivityResult must also run before the activity reaches STARTED, so call this
    // early, for example in onCreate.
    val launcher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionCallbacks.getOrCreateCallback(this)!!
    )
    // register the launcher with the module helper
    bindPermissionLauncher(this, launcher, lifecycle)
}

/**
 * FragmentActivity 扩展：请求权限入口，内部转发到 permission 模块的 requestPermissions。
 */
fun FragmentActivity.requestPermissions(
    permissions: Array<String>,
    settingCancelAction: () -> Unit,
    failAction: (Array<String>) -> Unit,
    successAction: () -> Unit,
) {
    // call the top-level requestPermissions helper from permission module
    com.prinetra.yyxyparents.permission.requestPermissions(
        this,
        permissions,
        settingCancelAction = settingCancelAction,
        failAction = failAction,
        successAction = successAction
    )
}

/**
 * The two entries above as the class the permission module calls.
 */
object ActivityPermissions {
    /**
     * Lets callers use ActivityPermissions.registerPermissionCallback(activity) in place of the
     * file-level extension functions. The same rule holds: call it before the activity reaches
     * STARTED.
     */
    fun registerPermissionCallback(activity: FragmentActivity) = activity.registerPermissionCallback()

    /**
     * The three actions are passed through unchanged. Which one runs, and when, is decided by the
     * permission module's requestPermissions.
     */
    fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        settingCancelAction: () -> Unit,
        failAction: (Array<String>) -> Unit,
        successAction: () -> Unit,
    ) = activity.requestPermissions(permissions, settingCancelAction, failAction, successAction)
}
