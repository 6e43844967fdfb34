/*
 * Lists the actions a web page can ask the host app to perform, each receiving the page's JSON
 * argument already parsed into ParamFromH5Bean. TsJavascriptInterface calls these methods from its
 * WebView bridge, one per name the page can use, so adding a page action means adding a method
 * both here and there.
 */
package com.prinetra.yyxyparents.js

import androidx.annotation.Keep
import com.prinetra.common_work.bean.ParamFromH5Bean

@Keep
interface JsCall {

    /**
     * These methods are invoked on the WebView's bridge thread, not the main thread, so
     * implementations that touch views have to switch threads themselves.
     */
    fun audioRecord(bean: ParamFromH5Bean)

    fun setBackgroundImage(bean: ParamFromH5Bean)

    /*页面加载完成*/
    fun renderFinish(bean: ParamFromH5Bean)

    fun cancelSaveVideoToPhotosAlbum(bean: ParamFromH5Bean)

    fun requestMicroPhonePermission(bean: ParamFromH5Bean)

    fun changeStatusBarStyle(bean: ParamFromH5Bean)

    fun changeStatusBarBgColor(bean: ParamFromH5Bean)

    /*返回上个页面*/
    fun popViewController(bean: ParamFromH5Bean)

    fun getSystemInfo(bean: ParamFromH5Bean)

    fun cachesAction(bean: ParamFromH5Bean)

    fun saveVideoToPhotosAlbum(bean: ParamFromH5Bean)

    fun phoneCall(bean: ParamFromH5Bean)

    fun beginBindChild(bean: ParamFromH5Bean)

    fun bindChildSuccess(bean: ParamFromH5Bean)

    fun accountBinding(bean: ParamFromH5Bean)

    fun logout(bean: ParamFromH5Bean)

    /*切换用户*/
    fun switchUser(bean: ParamFromH5Bean)

    fun closeApp(bean: ParamFromH5Bean)

    fun getPushParam(bean: ParamFromH5Bean)

    fun saveImageToPhotosAlbum(bean: ParamFromH5Bean)

    fun previewDocument(bean: ParamFromH5Bean)

    fun takePortraitAndCutout(bean: ParamFromH5Bean)

    fun filePicker(bean: ParamFromH5Bean)

    fun videoPicker(bean: ParamFromH5Bean)

    fun imagePicker(bean: ParamFromH5Bean)

    fun aiPhotoPicker(bean: ParamFromH5Bean)

    fun shareWechatMiniProgram(bean: ParamFromH5Bean)

    fun shareWechatImage(bean: ParamFromH5Bean)

    fun uploadImage(bean: ParamFromH5Bean)

    fun sendMessage(bean: ParamFromH5Bean)

    fun shareWechatH5(bean: ParamFromH5Bean)

    fun hiKLiveVideoPlay(bean: ParamFromH5Bean)

    fun openUrl(bean: ParamFromH5Bean)

    fun urlImageToBase64(bean: ParamFromH5Bean)

    fun goMinProgram(bean: ParamFromH5Bean)

    fun scanQRCode(bean: ParamFromH5Bean)

    /**
     * The only method taking a plain string; it receives the pageUrl from the page's loginSuccess
     * call, which has no method of that name here.
     */
    fun h5NeedUserInfo(pageUrl: String)

    fun wxH5Pay(bean: ParamFromH5Bean)
}
