/*
 * Explains why a permission-dependent action needs permissions, then runs a caller callback. Each
 * checkAndNotice overload builds a label list from the requested permissions that are denied and
 * formats a title and body from the static templates. It then either runs the callback at once or
 * shows a two-button dialog through XPopup, with the callback bound to the dialog's click.
 * haveAllPermissions decides between those two paths. The code here only checks and explains; it
 * never requests a permission itself.
 */
package com.prinetra.common_work.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.prinetra.common_work.dialog.DialogWarmingTwoBtn;

import com.lxj.xpopup.XPopup;

public class NoticePerPurUtil {
    /**
     * Title template; its single %s takes the joined labels.
     */
    private static String titleStr = "申请%s权限";
    /**
     * Body template for the first overload, which fills both %s slots with the same labels.
     */
    private static String contentStr = "该操作需要使用%s，请开启%s权限以继续使用此功能。你可以通过系统“设置”进行权限的管理";
    /**
     * Body template for the overload taking open: the first %s is that text and the second is the
     * labels.
     */
    private static String contentStr2 = "为了实现%s功能，需要访问您的%s权限，您如果拒绝开启，将无法使用上述功能";
    /**
     * Action to run once the user has been told; each call site below checks it for null first.
     */
    public interface NoticeCallback {
        void action();
    }

    public static void checkAndNotice(Activity activity, NoticeCallback callback, String... perms) {
        PackageManager pm = activity.getPackageManager();
        StringBuilder permissionName = new StringBuilder();
        // Only camera, storage, audio and call-phone permissions get a label, so any other
        // permission is ignored here even if denied. Both storage permissions are judged by the
        // grant state of WRITE_EXTERNAL_STORAGE. Example: perms {CAMERA, READ_EXTERNAL_STORAGE,
        // WRITE_EXTERNAL_STORAGE}, all denied, yields 相机、存储、 because the contains check stops
        // storage being added twice.
        for (int i = 0; i < perms.length; ++i) {
            if (perms[i].equals(Manifest.permission.CAMERA) &&
                    pm.checkPermission(Manifest.permission.CAMERA, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                permissionName.append("相机、");
            } else if (((perms[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || perms[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&
                    pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) &&
                    !permissionName.toString().contains("存储")) {
                permissionName.append("存储、");
            } else if (perms[i].equals(Manifest.permission.RECORD_AUDIO) &&
                    pm.checkPermission(Manifest.permission.RECORD_AUDIO, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                permissionName.append("录音、");
            } else if (perms[i].equals(Manifest.permission.CALL_PHONE) &&
                    pm.checkPermission(Manifest.permission.CALL_PHONE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                permissionName.append("电话、");
            }
        }
        if (!TextUtils.isEmpty(permissionName.toString())) {
            // Drops the trailing separator, so the example becomes 相机、存储. It is skipped when
            // nothing was labelled, so substring never gets a negative end.
            permissionName = new StringBuilder(permissionName.substring(0, permissionName.length() - 1));
        }
        // Below Android M, or when no labelled permission is denied, control goes to the else
        // branch and the callback runs without any dialog.
        if (!TextUtils.isEmpty(permissionName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String title = String.format(titleStr, permissionName);
            String content = String.format(contentStr, permissionName, permissionName);
            // Rechecks every requested permission, including unlabelled ones, with ContextCompat;
            // if all are granted, the callback runs directly.
            if (NoticePerPurUtil.haveAllPermissions(activity, perms)) {
                if (callback != null) {
                    callback.action();
                }
            } else {
                // The callback is tied to the dialog's click handler; the XPopup options below let
                // a back press or an outside touch dismiss the dialog.
                DialogWarmingTwoBtn dialogWarmingTwoBtn = new DialogWarmingTwoBtn(activity, title, content);
                dialogWarmingTwoBtn.setAdapterClick(v -> {
                    if (callback != null) {
                        callback.action();
                    }
                });
                new XPopup.Builder(activity)
                        .dismissOnBackPressed(Boolean.TRUE)
                        .dismissOnTouchOutside(Boolean.TRUE)
                        .hasShadowBg(Boolean.TRUE)
                        .asCustom(dialogWarmingTwoBtn)
                        .show();
            }

        } else {
            if (callback != null) {
                callback.action();
            }
        }
    }

    /**
     * Returns true only when every permission in perms is granted; an empty perms array returns
     * true.
     */
    public static boolean haveAllPermissions(Activity activity, String... perms){
        for (String permission: perms) {
            if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    /**
     * Same flow as the first overload, differing only in the body text: open describes the feature
     * and fills the first slot of contentStr2.
     */
    public static void checkAndNotice(Activity activity, String open, NoticeCallback callback, String... perms) {
        PackageManager pm = activity.getPackageManager();
        StringBuilder permissionName = new StringBuilder();
        for (int i = 0; i < perms.length; ++i) {
            if (perms[i].equals(Manifest.permission.CAMERA) &&
                    pm.checkPermission(Manifest.permission.CAMERA, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                permissionName.append("相机、");
            } else if (((perms[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) || perms[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&
                    pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) &&
                    !permissionName.toString().contains("存储")) {
                permissionName.append("存储、");
            } else if (perms[i].equals(Manifest.permission.RECORD_AUDIO) &&
                    pm.checkPermission(Manifest.permission.RECORD_AUDIO, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                permissionName.append("录音、");
            } else if (perms[i].equals(Manifest.permission.CALL_PHONE) &&
                    pm.checkPermission(Manifest.permission.CALL_PHONE, activity.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                permissionName.append("电话、");
            }
        }
        if (!TextUtils.isEmpty(permissionName.toString())) {
            permissionName = new StringBuilder(permissionName.substring(0, permissionName.length() - 1));
        }
        if (!TextUtils.isEmpty(permissionName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String title = String.format(titleStr, permissionName);
            String content = String.format(contentStr2, open, permissionName);
            if (NoticePerPurUtil.haveAllPermissions(activity, perms)) {
                if (callback != null) {
                    callback.action();
                }
            } else {
                DialogWarmingTwoBtn dialogWarmingTwoBtn = new DialogWarmingTwoBtn(activity, title, content);
                dialogWarmingTwoBtn.setAdapterClick(v -> {
                    if (callback != null) {
                        callback.action();
                    }
                });
                new XPopup.Builder(activity)
                        .dismissOnBackPressed(Boolean.TRUE)
                        .dismissOnTouchOutside(Boolean.TRUE)
                        .hasShadowBg(Boolean.TRUE)
                        .asCustom(dialogWarmingTwoBtn)
                        .show();
            }

        } else {
            if (callback != null) {
                callback.action();
            }
        }
    }
}
