/*
 * Callback for an image upload: success gets the parsed UploadResultBean, and failure gets the raw
 * OkGo response plus a message.
 */
package com.prinetra.common_work.inter

import com.prinetra.common_work.bean.UploadResultBean
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.lzy.okgo.model.Response

interface UploadImgListener {
    // 图片上传到服务器成功
    fun onUploadSuccess(bean: UploadResultBean)

    // 上传失败
    fun onError(response: Response<JavaBaseBean<UploadResultBean>>, message: String)

}
