/*
 * Decides which runtime permissions apply on this device. A static table maps certain permissions
 * to the first API level that knows them, and any permission absent from the table counts as
 * supported. filterDeclaredPermissions keeps only supported permissions that the app's manifest
 * requests, using getDeclaredPermissions. arePermissionsGranted checks each supported permission
 * with isPermissionGranted and ignores unsupported ones.
 */
package app.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    /**
     * Permission name mapped to the minimum SDK_INT; isPermissionSupported is the only method here
     * that reads it.
     */
    public static final SimpleArrayMap<String, Integer> minSdkByPermission;

    static {
        // An initial capacity of 20 holds the 18 entries below without growing.
        minSdkByPermission = new SimpleArrayMap<>(20);

        minSdkByPermission.put(Manifest.permission.ADD_VOICEMAIL, 14);

        // 权限被用在 4.1 及以上的版本
        minSdkByPermission.put(Manifest.permission.READ_CALL_LOG, 16);
        minSdkByPermission.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
        minSdkByPermission.put(Manifest.permission.WRITE_CALL_LOG, 16);

        // 权限被用在 4.4W 及以上的版本
        minSdkByPermission.put(Manifest.permission.BODY_SENSORS, 20);

        // 权限被用在 6.0 及以上的版本
        minSdkByPermission.put(Manifest.permission.SYSTEM_ALERT_WINDOW, 23);
        minSdkByPermission.put(Manifest.permission.WRITE_SETTINGS, 23);

        // 权限被用在 8.0 及以上的版本
        minSdkByPermission.put(Manifest.permission.READ_PHONE_NUMBERS, 26);
        minSdkByPermission.put(Manifest.permission.ANSWER_PHONE_CALLS, 26);

        // 权限被用在 9.0 及以上的版本
        minSdkByPermission.put(Manifest.permission.ACCEPT_HANDOVER, 28);

        // 权限被用在 10.0 及以上的版本
        minSdkByPermission.put(Manifest.permission.ACTIVITY_RECOGNITION, 29);
        minSdkByPermission.put(Manifest.permission.ACCESS_MEDIA_LOCATION, 29);
        minSdkByPermission.put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, 29);

        // 权限被用在 13.0 及以上的版本
        minSdkByPermission.put(Manifest.permission.READ_MEDIA_IMAGES, 33);
        minSdkByPermission.put(Manifest.permission.READ_MEDIA_VIDEO, 33);
        minSdkByPermission.put(Manifest.permission.READ_MEDIA_AUDIO, 33);
        minSdkByPermission.put(Manifest.permission.POST_NOTIFICATIONS, 33);

        // 权限被用在 14.0 及以上的版本
        minSdkByPermission.put(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, 34);

    }

    /**
     * 过滤出当前系统版本支持且已在清单中声明的权限
     */
    public static String[] filterDeclaredPermissions(Context context, String[] permissions) {
        if (context == null || permissions == null || permissions.length == 0) {
            // A null context returns the input unfiltered, and a null array becomes an empty one,
            // so the caller never receives null.
            return permissions != null ? permissions : new String[0];
        }
        Set<String> declaredPermissions = getDeclaredPermissions(context);
        // Sized for the case where every permission survives; the input order is kept.
        List<String> allowPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            // Example: on API 30, {POST_NOTIFICATIONS, CAMERA} yields only CAMERA, and only if the
            // manifest requests it, since POST_NOTIFICATIONS needs 33.
            if (isPermissionSupported(permission)) {
                if (declaredPermissions.contains(permission)) {
                    allowPermissions.add(permission);
                }
            }
        }
        return allowPermissions.toArray(new String[0]);
    }

    /**
     * 获取申请的权限
     */
    public static Set<String> getDeclaredPermissions(Context context) {
        Set<String> permissions = new HashSet<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission
            // entries; without that flag the field is null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null) {
                permissions.addAll(Arrays.asList(declaredPermissions));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return permissions;
    }

    /**
     * 判断某些权限是否全部被授予
     */
    public static boolean arePermissionsGranted(Context context, String... permissions) {
        // An empty argument list returns true; unsupported permissions are skipped, so on API 32 a
        // request including POST_NOTIFICATIONS is decided by the others alone.
        for (String permission : permissions) {
            if (isPermissionSupported(permission) && !isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断某个权限是否被授予
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission) ==
                    PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 判断某个权限在当前的安卓版本中是否可用
     */
    public static boolean isPermissionSupported(String permission) {
        Integer minSdkVersion = minSdkByPermission.get(permission);
        // Example: READ_MEDIA_IMAGES maps to 33, so on SDK_INT 32 this returns false; CAMERA has
        // no entry and returns true at any level.
        return minSdkVersion == null || Build.VERSION.SDK_INT >= minSdkVersion;
    }
}
