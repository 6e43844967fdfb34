/*
 * Hashes the app's first signing certificate with SHA-1 and compares its uppercase hex against a
 * fixed constant and a set of accepted values. getCurrentSignature reads package info using the
 * flag for the running API level, hashes the certificate, and turns the digest into hex through
 * bytesToHex. verifySignature calls it, returns true at once when UrlStateUtils.isDebug() is true,
 * and otherwise does the comparison. Any exception while reading or hashing makes
 * getCurrentSignature return an empty string.
 */
package com.prinetra.common_work.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import java.security.MessageDigest

class SignatureChecker(private val context: Context) {
    
    companion object {
        // 调试版本签名的 SHA-1
        private const val DEBUG_SIGNATURE = "1059A32697B170D422B7CE5E8CE95A1900523091"
        
        // 用于签名的 SHA-1
        private const val RELEASE_SIGNATURE = "1059A32697B170D422B7CE5E8CE95A1900523091"
        
        private val VALID_SIGNATURES = setOf(
            "签名1",
            "签名2",
            "签名3"
        )
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first. The 0xFF mask stops
     * negative bytes from sign-extending, so byte -1 becomes 255, which is "FF". A 20-byte SHA-1
     * digest therefore gives 40 characters.
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val hexArray = "0123456789ABCDEF".toCharArray()
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    private fun getCurrentSignature(): String {
        try {
            val packageInfo: android.content.pm.PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
            }

            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // From Android P on, signers come from signingInfo; if it is null, !! throws, the
                // catch below handles it, and the result is empty.
                packageInfo.signingInfo!!.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                packageInfo.signatures
            }

            if (signatures.isNotEmpty()) {
                // Only the first signer is hashed, so an app with several signers is matched on
                // that one alone.
                val cert: Signature = signatures[0]
                val md = MessageDigest.getInstance("SHA-1")
                md.update(cert.toByteArray())
                val digest = md.digest()
                return bytesToHex(digest)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun verifySignature(): Boolean {
        val currentSignature = getCurrentSignature()
        if (UrlStateUtils.isDebug()) {
            Log.d("SignatureChecker", "Debug模式，跳过签名校验")
            return true
        }
        Log.d("SignatureChecker", "当前签名: $currentSignature")
        Log.d("SignatureChecker", "预期签名: $RELEASE_SIGNATURE")
        
        // The check passes when the value matches either the single constant or any member of the
        // set.
        return currentSignature == RELEASE_SIGNATURE||currentSignature in VALID_SIGNATURES
    }
}
