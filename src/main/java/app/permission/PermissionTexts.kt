/*
 * Maps permission groups to user-facing Chinese strings. getPermissionKey turns a requested
 * permission array into a string key, and the other three methods turn that key into a rationale
 * sentence, a dialog title and a settings hint. Unrecognized keys fall to each method's else
 * branch, and that branch gives different text in each method.
 */
package app.permission

import com.prinetra.yyxyparents.permission.PermissionConstants

object PermissionTexts {

    /**
     * Returns the rationale sentence for a key. LOCATION and FINE_LOCATION share one text, and
     * EXTERNAL_STORAGE, which has no branch of its own, gets the storage text from else.
     */
    fun getPermissionDescription(
        permissionKey: String,
    ): String {
        return when (permissionKey) {
            "LOCATION",
                "FINE_LOCATION" -> "用于提供精准的地图定位服务，根据您的位置为您推荐周边的生活服务和拼玩活动。"
            "SAVE_ALBUM" -> "用于上传头像、录屏保存、内容发布、扫一扫等需要访问相册的功能。"
            "POST_NOTIFICATIONS" -> "用于及时提醒聊天、互动、动态信息等通知服务。"
            "CAMERA_RECORD_AUDIO" ->
                "用于扫描二维码、相机拍照、选录视频、人脸采集、发送语音、语音对话等需要访问相机和麦克风功能。"
            "CAMERA_AUDIO_STORAGE" ->
                "用于扫描二维码、相机拍照、选录视频、人脸采集、发送语音、语音对话、上传下载图片、获取文件、文件存储、保存图片、保存视频等需要访问相机、麦克风和存储功能。"
            "CAMERA_ONLY" ->
                "用于扫描二维码、相机拍照、选录视频、人脸采集等需要访问相机功能。"
            "CAMERA_STORAGE" ->
                "用于扫描二维码、相机拍照、选录视频、人脸采集、上传下载图片、获取文件、文件存储、保存图片、保存视频等需要访问相机和存储功能。"
            "AUDIO_STORAGE" ->
                "用于发送语音、语音对话、上传下载图片、获取文件、文件存储、保存图片、保存视频等功能"
            "RECORD_AUDIO_ONLY" ->
                "用于发送语音、语音对话等功能。"
            "READ_CONTACTS" ->
                "用于邀请通讯录联系人成为好友功能。"
            "READ_PHONE_STATE" ->
                "用于拨打电话功能。"
            else -> "用于上传下载图片、获取文件、文件存储、保存图片、保存视频等功能。"
        }
    }

    /**
     * Identifies which predefined group an array matches. It never returns POST_NOTIFICATIONS, so
     * that branch in the other methods is reached only when the key is passed in directly.
     */
    fun getPermissionKey(
        permissions: Array<String>,
    ): String {
        return when {
            // asList() == compares element by element and in order, so the same permissions in a
            // different order, or with an extra entry, match nothing here. Branches are tried from
            // top to bottom, the first equal group wins, and EXTERNAL_STORAGE is the fallback.
            permissions.asList() == PermissionConstants.cameraRecordAudioPermissions().asList() -> "CAMERA_RECORD_AUDIO"
            permissions.asList() == PermissionConstants.externalStoragePermissions().asList() -> "EXTERNAL_STORAGE"
            permissions.asList() == PermissionConstants.saveAlbumPermissions().asList() -> "SAVE_ALBUM"
            permissions.asList() == PermissionConstants.cameraAudioStoragePermissions().asList() -> "CAMERA_AUDIO_STORAGE"
            permissions.asList() == PermissionConstants.locationPermissions().asList() -> "LOCATION"
            permissions.asList() == PermissionConstants.fineLocationPermissions().asList() -> "FINE_LOCATION"
            permissions.asList() == PermissionConstants.cameraStoragePermissions().asList() -> "CAMERA_STORAGE"
            permissions.asList() == PermissionConstants.cameraOnlyPermissions().asList() -> "CAMERA_ONLY"
            permissions.asList() == PermissionConstants.recordAudioOnlyPermissions().asList() -> "RECORD_AUDIO_ONLY"
            permissions.asList() == PermissionConstants.readContactsPermissions().asList() -> "READ_CONTACTS"
            permissions.asList() == PermissionConstants.readPhoneStatePermissions().asList() -> "READ_PHONE_STATE"
            permissions.asList() == PermissionConstants.audioStoragePermissions().asList() -> "AUDIO_STORAGE"
            else -> "EXTERNAL_STORAGE"
        }
    }

    /**
     * Builds the sentence that tells the user where in system settings to enable the permission
     * and which features depend on it.
     */
    fun getSettingsHint(
        permissionKey: String,
    ): String {
        // Each branch pairs the permission name with the features it enables. The else pair names
        // the overlay-window permission and voice calls.
        val permissionText = when (permissionKey) {
            "READ_PHONE_STATE" -> "电话" to "拨打电话"
            "LOCATION",
                "FINE_LOCATION" -> "位置" to "地图定位、生活服务"
            "SAVE_ALBUM" -> "相册" to "发布时光动态、发起拼玩活动、上传头像"
            "POST_NOTIFICATIONS" -> "通知" to "及时提醒聊天、互动、动态信息"
            "CAMERA_RECORD_AUDIO" ->
                "相机、麦克风" to "扫描二维码、相机拍照、选录视频、人脸采集、发送语音、语音对话"
            "CAMERA_AUDIO_STORAGE" ->
                "相机、麦克风、存储" to "扫描二维码、相机拍照、选录视频、人脸采集、发送语音、语音对话、上传下载图片、获取文件、文件存储、保存图片、保存视频"
            "CAMERA_ONLY" -> "相机" to "扫描二维码、相机拍照、选录视频、人脸采集"
            "CAMERA_STORAGE" ->
                "相机、存储" to "扫描二维码、相机拍照、选录视频、人脸采集、上传下载图片、获取文件、文件存储、保存图片、保存视频"
            "RECORD_AUDIO_ONLY" -> "麦克风" to "发送语音、语音对话"
            "EXTERNAL_STORAGE" ->
                "存储" to "上传下载图片、获取文件、文件存储、保存图片、保存视频"
            "READ_CONTACTS" -> "通讯录" to "通讯录好友推荐"
            "AUDIO_STORAGE" -> "麦克风、存储" to "发送语音、语音对话、上传下载图片、获取文件、文件存储、保存图片、保存视频"
            else -> "悬浮窗" to "语音通话"
        }

        // For example, CAMERA_ONLY yields a sentence that names 相机 as the permission and lists the
        // QR-scan, photo, video and face-capture features.
        return "在设置-应用-示例应用-权限中开启${permissionText.first}权限，以正常使用${permissionText.second}等功能。"
    }

    fun getPermissionExplanation(
        permissionKey: String,
    ): String {
        // Returns the title text for the explanation dialog. Unknown keys get the overlay-window
        // title, which matches getSettingsHint's else branch rather than
        // getPermissionDescription's storage default.
        return when (permissionKey) {
            "LOCATION",
                "FINE_LOCATION" -> "位置信息权限使用说明"
            "CAMERA_AUDIO_STORAGE" -> "相机、麦克风、存储权限使用说明"
            "AUDIO_STORAGE" -> "麦克风、存储权限使用说明"
            "CAMERA_STORAGE" -> "相机、存储权限使用说明"
            "EXTERNAL_STORAGE" -> "存储权限使用说明"
            "RECORD_AUDIO_ONLY" -> "麦克风权限使用说明"
            "CAMERA_ONLY" -> "相机权限使用说明"
            "SAVE_ALBUM" -> "相册权限使用说明"
            "READ_CONTACTS" -> "通讯录权限使用说明"
            "CAMERA_RECORD_AUDIO" -> "相机、麦克风权限使用说明"
            "POST_NOTIFICATIONS" -> "通知权限使用说明"
            "READ_PHONE_STATE" -> "电话权限使用说明"
            else -> "悬浮窗权限使用说明"
        }
    }
}
