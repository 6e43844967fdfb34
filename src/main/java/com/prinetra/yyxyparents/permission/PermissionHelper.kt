package com.prinetra.yyxyparents.permission

import androidx.fragment.app.FragmentActivity
import app.permission.ActivityPermissions
import app.permission.PermissionUtils

/**
 * 权限请求封装：已全部授权时直接执行成功回调，否则发起权限请求
 */
class PermissionHelper {

    companion object {

        /**
         * Already-granted permissions skip the request entirely, so onGranted runs
         * synchronously on the caller's thread; otherwise every callback fires later through
         * ActivityPermissions.
         */
        @JvmStatic
        fun requestPermissions(
            activity: FragmentActivity, permissions: Array<String>,
            settingCancelAction: () -> Unit = {},
            onDenied: (Array<String>) -> Unit = activity::showOpenSettingFailed,
            onGranted: () -> Unit
        ) {
            // An empty permissions array is passed straight to arePermissionsGranted; whatever it
            // returns decides the branch.
            if (PermissionUtils.arePermissionsGranted(activity, *permissions)) {
                onGranted()
            } else {
                ActivityPermissions.requestPermissions(
                    activity, permissions, settingCancelAction, onDenied, onGranted
                )
            }
        }
    }
}
