package com.prinetra.common_work.bean

import java.io.Serializable

/**
 * 描述       通过图片上传返回bean类
 */
data class UploadFaceImgResultBean(
    val fileId: String,
    val arcfaceFeature:String,
    val julonfaceFeature :String
):Serializable
