package com.prinetra.common_work.bean

import java.io.Serializable

/**
 * 描述       文件上传响应bean类
 */
data class UploadResultBean(
    val fileId: String,
    val url: String,
    val size: String,
    val suffix: String,
    val name: String,
    val timestamp: String
):Serializable
