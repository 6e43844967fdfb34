/*
 * Receives a QR scan outcome: the camera failed to open, or the scanned content, which may be
 * null.
 */
package com.prinetra.common_work.inter

interface IScanResult {
    /**
     * 调用扫二维码后的结果回调
     */

    fun onScanQRCodeOpenCameraError()
    fun onScanQRCodeSuccess(content: String?)
}
