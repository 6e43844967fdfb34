/*
 * Callback for a face image upload: success gets the parsed UploadFaceImgResultBean, and failure
 * gets the raw OkGo response plus a message.
 */
package com.prinetra.common_work.inter

import com.prinetra.common_work.bean.UploadFaceImgResultBean
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.lzy.okgo.model.Response

interface UploadFaceImgListener {
    // 图片上传到服务器成功
    fun onUploadSuccess(bean: UploadFaceImgResultBean)

    // 上传失败
    fun onError(response: Response<JavaBaseBean<UploadFaceImgResultBean>>, message: String)

}
