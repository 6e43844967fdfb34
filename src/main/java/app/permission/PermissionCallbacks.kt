/*
 * Keeps a process-wide registry, keyed by the host object itself, that gives each Fragment or
 * Activity one permission-result callback and one multiple-permission launcher. Entries stay until
 * removeCallback or removeLauncher is called for that host.
 */
package app.permission

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.prinetra.yyxyparents.permission.PermissionActivityResultCallbackImpl

object PermissionCallbacks {

    val launchers = hashMapOf<Any, ActivityResultLauncher<Array<String>>>()

    val callbacks = hashMapOf<Any, PermissionActivityResultCallbackImpl>()

    fun getOrCreateCallback(
        key: Any
    ): PermissionActivityResultCallbackImpl? {
        // Only Fragment and Activity keys get a callback, and any other key returns null. A
        // repeated key returns the callback already stored.
        if (key is Fragment || key is Activity) {
            return callbacks.getOrPut(key) { PermissionActivityResultCallbackImpl() }
        }
        return null
    }

    fun getLauncher(key: Any): ActivityResultLauncher<Array<String>>? {
        return launchers[key]
    }

    fun putLauncher(
        key: Any,
        launcher: ActivityResultLauncher<Array<String>>?
    ) {
        // A null launcher is ignored, so any earlier launcher for the key stays in place.
        if (launcher != null) {
            launchers[key] = launcher
        }
    }

    fun removeCallback(key: Any) {
        callbacks.remove(key)
    }

    fun removeLauncher(key: Any) {
        launchers.remove(key)
    }
}
