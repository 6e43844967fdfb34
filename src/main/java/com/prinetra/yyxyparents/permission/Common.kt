/*
 * Attaches a permission flow to activities and fragments annotated with PermissionHost, and runs
 * the requests. setupActivityPermission registers the activity's callback and adds attach
 * listeners that recurse into each attached fragment's child manager. Those listeners and the
 * stored launchers are removed on ON_DESTROY. requestPermissions removes undeclared permissions
 * and finds the host's launcher. It then either shows a settings dialog when any permission was
 * recorded as denied, or shows an explanation dialog, launches the request and records each result
 * in AppPreferences.
 */
package com.prinetra.yyxyparents.permission

import android.app.Activity
import android.content.Context
import android.util.Log
import android.util.TypedValue
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import app.permission.AppPreferences
import app.permission.PermissionCallbacks
import app.permission.ActivityPermissions
import app.permission.PermissionTexts
import app.permission.PermissionUtils
import app.permission.PermissionHost
import app.permission.registerPermissionLauncher

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentOnAttachListener
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.util.XPopupUtils

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * These hold the most recently created dialogs, and each new request overwrites them.
 */
var settingDialog: SettingDialog? = null
var permissionDialog: PermissionDialog? = null

/**
 * Only FragmentActivity subclasses annotated with PermissionHost get a callback registered; other
 * activities are left as they are.
 */
fun installActivityHook(activity: Activity) {
    if (hasPermissionAnnotation(activity::class.java) &&
        activity is FragmentActivity
    ) {
        ActivityPermissions.registerPermissionCallback(activity)
    }
}

fun Context.showOpenSettingFailed(deniedList: Array<String>) {
    Toast.makeText(this, "权限打开失败", Toast.LENGTH_SHORT).show()
}

/**
 * Converts dp to pixels using the display metrics and truncates toward zero, for example 30 dp at
 * density 2.0 gives 60.
 */
fun dpToPx(context: Context, dp: Float) =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

/**
 * 为Activity或Fragment的FragmentManager注册子Fragment附加监听
 * @param any Activity或Fragment
 */
fun installChildFragmentHooks(any: Any) {
    // A fragment hooks its child manager and an activity hooks its support manager, each tied to
    // its own lifecycle; any other type is ignored.
    if (any is Fragment) {
        val fragmentManager = any.childFragmentManager
        val lifecycle = any.lifecycle
        registerFragmentCallback(fragmentManager, lifecycle)
    } else if (any is FragmentActivity) {
        val fragmentManager = any.supportFragmentManager
        val lifecycle = any.lifecycle
        registerFragmentCallback(fragmentManager, lifecycle)
    }
}

/**
 * class中是否存在权限注解
 */
fun hasPermissionAnnotation(clazz: Class<*>): Boolean {
    // Only annotations retained at runtime are visible here, and the match is on the exact
    // annotation class.
    return clazz.annotations.any {
        it.annotationClass == PermissionHost::class
    }
}

/**
 * 为FragmentManager注册Fragment附加监听
 */
fun registerFragmentCallback(inFragmentManager: FragmentManager, lifecycle: Lifecycle) {
    // Each attached fragment gets its own child hooks first, so nested fragments at any depth are
    // covered as they attach.
    val callback = FragmentOnAttachListener { fragmentManager, fragment ->
        installChildFragmentHooks(fragment)
        val clazz = fragment.javaClass
        if (hasPermissionAnnotation(clazz)) {
            fragment.registerPermissionLauncher()
        }
    }
    inFragmentManager.addFragmentOnAttachListener(callback)
    // Removing the listener and this observer on ON_DESTROY stops the manager from holding the
    // callback after the owner is gone.
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                inFragmentManager.removeFragmentOnAttachListener(callback)
                lifecycle.removeObserver(this)
            }
        }
    })
}

/**
 * 保存权限申请器，并在销毁时移除申请器和回调
 */
fun bindPermissionLauncher(host: Any, launcher: ActivityResultLauncher<Array<String>>, lifecycle: Lifecycle) {
    // An existing launcher for the same host is kept rather than replaced, but every call still
    // adds another destroy observer.
    if (PermissionCallbacks.getLauncher(host) == null) {
        PermissionCallbacks.putLauncher(host, launcher)
    }
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // Cleanup drops both the launcher and any wrapped callback stored for this host.
            if (event == Lifecycle.Event.ON_DESTROY) {
                PermissionCallbacks.removeLauncher(host)
                PermissionCallbacks.removeCallback(host)
                lifecycle.removeObserver(this)
            }
        }
    })
}

/**
 * 为Activity安装权限，存在注解时注册。只有FragmentActivity拥有注册能力
 */
fun setupActivityPermission(activity: Activity) {
    installActivityHook(activity)
    installChildFragmentHooks(activity)
}

fun requestPermissions(host: Any, permissions: Array<String>, settingCancelAction: () -> Unit = {},
                         failAction: (deniedList: Array<String>) -> Unit = {},
                         successAction: () -> Unit = {}) {
    // An empty input returns without calling any action, unlike the case below where filtering
    // leaves nothing and success is called.
    if (permissions.isEmpty()) {
        return
    }
    var permissions = permissions

    // requireContext throws if the fragment is not attached. Any host other than Fragment or
    // FragmentActivity gets no context, so no filtering, denial check, dialog or launch takes
    // place for it.
    val context: Context? = when (host) {
        is Fragment -> {
            host.requireContext()
        }
        is FragmentActivity -> {
            host
        }
        else -> {
            null
        }
    }
    // 过滤掉 manifest 未声明的权限
    context?.let { ctx ->
        PermissionUtils.filterDeclaredPermissions(ctx, permissions)
            ?.let { filtered ->
                permissions = filtered
            }
    }

    // 过滤后无权限需要申请，直接回调成功
    if (permissions.isEmpty()) {
        // For example, if none of the requested permissions is declared in the manifest, the
        // request ends here with success and no dialog.
        successAction.invoke()
        return
    }

    // ⚠️ 后续所有对 permissions 的使用，都使用这个过滤后的列表

    // 权限组分类
    val permissionGroupKey = PermissionTexts.getPermissionKey(permissions)

    // 获取申请器
    val launcher = PermissionCallbacks.getLauncher(host)
    // Without a launcher stored through bindPermissionLauncher, the request is logged and dropped
    // without calling any action.
    if (launcher == null) {
        Log.e("permission", host.javaClass.kotlin.toString() + "未调用registerPermissionLauncher")
        return
    }

    // The stored value is -1 if the permission was never asked, 1 after a grant and 0 after a
    // denial. A single 0 is enough, so CAMERA=1 with RECORD_AUDIO=0 leads to the settings dialog.
    val alreadyDenied = context?.let {
        permissions.any { p -> AppPreferences.getOrCreateInstance(it).getInt(p, -1) == 0 }
    } ?: false

    if (context != null) {
        if (alreadyDenied) {
            // 用户已经拒绝过 → 提示去系统设置
            settingDialog = SettingDialog(
                context,
                PermissionTexts.getSettingsHint(permissionGroupKey),
                cancelCallback = settingCancelAction
            )
            // Back press and outside touches do not close this dialog, and no request is launched
            // on this path.
            XPopup.Builder(context).hasShadowBg(true).enableDrag(false).dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true)
                .asCustom(settingDialog).show()
        } else {
            // 未被拒绝过 → 显示说明框并申请
            permissionDialog = PermissionDialog(
                context,
                PermissionTexts.getPermissionExplanation(permissionGroupKey),
                PermissionTexts.getPermissionDescription(permissionGroupKey)
            )
            // This request's dialog, so its result dismisses it even after another request replaced
            // permissionDialog.
            val shownDialog = permissionDialog
            XPopup.Builder(context).hasShadowBg(true).enableDrag(false)
                .popupWidth(XPopupUtils.getAppWidth(context) - dpToPx(context, 30f)).isCenterHorizontal(true).offsetY(dpToPx(context, 40f))
                .isDestroyOnDismiss(true)
                .asCustom(permissionDialog).show()
            // The wrapped actions below are set after the launch; they are read only when the
            // result is delivered later.
            launcher.launch(permissions)
            // 包装 success/fail 回调
            val originSuccess = successAction
            val originFail = failAction
            // The stored actions are overwritten, so the callback shared by this host runs only
            // the latest request's handlers.
            val callBack = PermissionCallbacks.getOrCreateCallback(host)
            // The caller's action runs first. Then the explanation dialog is dismissed on the main
            // thread and every requested permission is marked 1.
            callBack?.successAction = {
                originSuccess.invoke()
                MainScope().launch {
                    shownDialog?.dismiss()
                }
                permissions.forEach { p ->
                    AppPreferences.getOrCreateInstance(context).putInt(p, 1)
                }
            }
            // Only the denied permissions are marked 0 and granted ones keep their earlier value,
            // so a partial denial sends the next request to the settings dialog.
            callBack?.failAction = { deniedList ->
                originFail.invoke(deniedList)
                MainScope().launch {
                    shownDialog?.dismiss()
                }
                deniedList.forEach { p ->
                    AppPreferences.getOrCreateInstance(context).putInt(p, 0)
                }
            }
        }
    }
}
