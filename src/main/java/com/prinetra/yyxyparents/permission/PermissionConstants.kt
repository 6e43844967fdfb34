package com.prinetra.yyxyparents.permission

import android.Manifest

/**
 * The permission groups the screens ask for. Each group is its own list, since PermissionTexts
 * tells them apart by comparing the lists.
 */
object PermissionConstants {
    /**
     * The storage aliases return this same array instance, so writing into it changes every
     * storage group.
     */
    val EXTERNAL_STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun storagePermissions(): Array<String> = EXTERNAL_STORAGE

    fun externalStoragePermissions(): Array<String> = EXTERNAL_STORAGE

    /**
     * The READ_MEDIA_* permissions exist from API 33, and the storage pair covers older releases,
     * so one list serves both.
     */
    fun saveAlbumPermissions(): Array<String> = arrayOf(
        Manifest.permission.READ_MEDIA_IMAGES,
        Manifest.permission.READ_MEDIA_VIDEO,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun cameraPermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA)

    fun cameraOnlyPermissions(): Array<String> = cameraPermissions()

    /**
     * Each call builds a new array: the camera first, then the storage pair.
     */
    fun cameraAndStoragePermissions(): Array<String> = arrayOf(Manifest.permission.CAMERA) + EXTERNAL_STORAGE

    fun cameraStoragePermissions(): Array<String> = cameraAndStoragePermissions()

    /**
     * The scanner needs the camera, and storage to read a QR code picture from the album.
     */
    fun getScanPermissions(): Array<String> = cameraAndStoragePermissions()

    fun audioPermissions(): Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)

    fun microphonePermissions(): Array<String> = audioPermissions()

    fun recordAudioOnlyPermissions(): Array<String> = audioPermissions()

    fun cameraRecordAudioPermissions(): Array<String> =
        arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * Order: camera, audio, then the storage pair.
     */
    fun cameraAudioStoragePermissions(): Array<String> = cameraRecordAudioPermissions() + EXTERNAL_STORAGE

    fun audioStoragePermissions(): Array<String> = audioPermissions() + EXTERNAL_STORAGE

    fun callPhonePermissions(): Array<String> = arrayOf(Manifest.permission.CALL_PHONE)

    fun readPhoneStatePermissions(): Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)

    /**
     * From Android 12 the user may grant only coarse location, so check fine location on its own.
     */
    fun locationPermissions(): Array<String> = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    fun fineLocationPermissions(): Array<String> = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

    fun readContactsPermissions(): Array<String> = arrayOf(Manifest.permission.READ_CONTACTS)
}
