/*
 * Registers a multiple-permission request on a Fragment with its shared callback and binds the
 * launcher to the fragment's lifecycle.
 */
package app.permission

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.prinetra.yyxyparents.permission.bindPermissionLauncher

public fun Fragment.registerPermissionLauncher() {
    val callback = PermissionCallbacks.getOrCreateCallback(this)
    // The !! holds because a Fragment key always gets a callback. AndroidX requires this
    // registration before the fragment moves past CREATED.
    val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), callback!!)
    bindPermissionLauncher(host = this,launcher = launcher,lifecycle = this.lifecycle)
}
