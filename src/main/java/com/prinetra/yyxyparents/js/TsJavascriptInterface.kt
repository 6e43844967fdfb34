/*
 * Exposes methods that page script in a WebView can call by name, each taking one string argument.
 * Nearly every method logs the raw string, parses it as JSON into ParamFromH5Bean with
 * GsonConvert, and hands the bean to the same-named method of call, so the real work happens in
 * the JsCall implementation. Two methods leave that path: loginSuccess forwards only the page URL
 * to h5NeedUserInfo, and takePhone skips both parsing and call, using context instead. WebView
 * invokes these methods on its own background thread, so whatever call does runs off the main
 * thread.
 */
package com.prinetra.yyxyparents.js

import android.content.Context
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.prinetra.common_work.bean.ParamFromH5Bean
import com.prinetra.common_work.kExt.takePhone
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.okGo.httpOkGo.base.GsonConvert

@Keep
class TsJavascriptInterface(
    var call: JsCall,
    var context: Context
) {

    /**
     * Logging comes before parsing, so the raw input reaches the log even when the JSON turns out
     * to be unusable.
     */
    @JavascriptInterface
    @Keep
    fun audioRecord(param: String) {
        LogUtilHt.d("audioRecord_param:$param")
        // Parsing happens here rather than in JsCall, so implementations never see the raw string.
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.audioRecord(bean)
    }

    @JavascriptInterface
    @Keep
    fun setBackgroundImage(param: String) {
        LogUtilHt.d("setBackgroundImage_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.setBackgroundImage(bean)
    }

    /**
     * JsCall has no method of this name; the bridge adapts it to h5NeedUserInfo.
     */
    @JavascriptInterface
    @Keep
    fun loginSuccess(param: String) {
        LogUtilHt.d("loginSuccess1_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        // Only pageUrl is passed on, and every other field of the parsed bean is dropped.
        call.h5NeedUserInfo(bean.pageUrl)
    }

    @JavascriptInterface
    @Keep
    fun renderFinish(param: String) {
        LogUtilHt.d("renderFinish_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.renderFinish(bean)
    }

    @JavascriptInterface
    @Keep
    fun hiKLiveVideoPlay(param: String) {
        LogUtilHt.d("hiKLiveVideoPlay_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.hiKLiveVideoPlay(bean)
    }

    /**
     * Has its own bridge entry, separate from saveVideoToPhotosAlbum. Both just forward, so how a
     * save gets cancelled is up to the implementation.
     */
    @JavascriptInterface
    @Keep
    fun cancelSaveVideoToPhotosAlbum(param: String) {
        LogUtilHt.d("cancelSaveVideoToPhotosAlbum_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.cancelSaveVideoToPhotosAlbum(bean)
    }

    @JavascriptInterface
    @Keep
    fun requestMicroPhonePermission(param: String) {
        LogUtilHt.d("requestMicroPhonePermission_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.requestMicroPhonePermission(bean)
    }

    @JavascriptInterface
    @Keep
    fun changeStatusBarStyle(param: String) {
        LogUtilHt.d("changeStatusBarStyle_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.changeStatusBarStyle(bean)
    }

    @JavascriptInterface
    @Keep
    fun changeStatusBarBgColor(param: String) {
        LogUtilHt.d("changeStatusBarBgColor_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.changeStatusBarBgColor(bean)
    }

    @JavascriptInterface
    @Keep
    fun popViewController(param: String) {
        LogUtilHt.d("popViewController_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.popViewController(bean)
    }

    /**
     * The return type is Unit, so nothing comes back to the page here; any system info the
     * implementation gathers has to reach the page by another route.
     */
    @JavascriptInterface
    @Keep
    fun getSystemInfo(param: String) {
        LogUtilHt.d("getSystemInfo_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.getSystemInfo(bean)
    }

    @JavascriptInterface
    @Keep
    fun cachesAction(param: String) {
        LogUtilHt.d("cachesAction_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.cachesAction(bean)
    }

    /**
     * Goes through JsCall with a JSON bean, while takePhone below dials through context directly.
     */
    @JavascriptInterface
    @Keep
    fun phoneCall(param: String) {
        LogUtilHt.d("phoneCall_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.phoneCall(bean)
    }

    /**
     * The argument is the bare number, not JSON, and it is neither logged nor parsed.
     */
    @JavascriptInterface
    @Keep
    fun takePhone(phoneNum: String) {
        // Uses the constructor's context rather than call, so replacing call does not change this
        // path.
        context.takePhone(phoneNum)
    }

    @JavascriptInterface
    @Keep
    fun saveVideoToPhotosAlbum(param: String) {
        LogUtilHt.d("saveVideoToPhotosAlbum_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.saveVideoToPhotosAlbum(bean)
    }

    @JavascriptInterface
    @Keep
    fun getPushParam(param: String) {
        LogUtilHt.d("getPushParam_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.getPushParam(bean)
    }

    @JavascriptInterface
    @Keep
    fun beginBindChild(param: String) {
        LogUtilHt.d("beginBindChild_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.beginBindChild(bean)
    }

    @JavascriptInterface
    @Keep
    fun goMinProgram(param: String) {
        LogUtilHt.d("goMinProgram_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.goMinProgram(bean)
    }

    @JavascriptInterface
    @Keep
    fun scanQRCode(param: String) {
        LogUtilHt.d("scanQRCode_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.scanQRCode(bean)
    }

    /**
     * Page script must still pass a JSON string here, as it must for every method except
     * takePhone.
     */
    @JavascriptInterface
    @Keep
    fun closeApp(param: String) {
        LogUtilHt.d("closeApp_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.closeApp(bean)
    }

    /**
     * Pairs with beginBindChild above. The bridge keeps no state between the two calls, so any
     * link between them lives in call.
     */
    @JavascriptInterface
    @Keep
    fun bindChildSuccess(param: String) {
        LogUtilHt.d("bindChildSuccess_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.bindChildSuccess(bean)
    }

    @JavascriptInterface
    @Keep
    fun accountBinding(param: String) {
        LogUtilHt.d("accountBinding_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.accountBinding(bean);
    }

    /**
     * Every method from here down follows the same log, parse and forward steps. A new bridge
     * method needs both an entry like these and a matching method in JsCall.
     */
    @JavascriptInterface
    @Keep
    fun saveImageToPhotosAlbum(param: String) {
        LogUtilHt.d("saveImageToPhotosAlbum_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.saveImageToPhotosAlbum(bean);
    }

    @JavascriptInterface
    @Keep
    fun previewDocument(param: String) {
        LogUtilHt.d("previewDocument_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.previewDocument(bean);
    }

    @JavascriptInterface
    @Keep
    fun logout(param: String) {
        LogUtilHt.d("logout_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.logout(bean);
    }

    @JavascriptInterface
    @Keep
    fun takePortraitAndCutout(param: String) {
        LogUtilHt.d("takePortraitAndCutout_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.takePortraitAndCutout(bean);
    }

    @JavascriptInterface
    @Keep
    fun filePicker(param: String) {
        LogUtilHt.d("filePicker_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.filePicker(bean);
    }

    @JavascriptInterface
    @Keep
    fun videoPicker(param: String) {
        LogUtilHt.d("videoPicker_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.videoPicker(bean);
    }

    @JavascriptInterface
    @Keep
    fun imagePicker(param: String) {
        LogUtilHt.d("imagePicker_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.imagePicker(bean);
    }

    @JavascriptInterface
    @Keep
    fun aiPhotoPicker(param: String) {
        LogUtilHt.d("aiPhotoPicker_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.aiPhotoPicker(bean);
    }

    @JavascriptInterface
    @Keep
    fun shareWechatMiniProgram(param: String) {
        LogUtilHt.d("shareWechatMiniProgram_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.shareWechatMiniProgram(bean);
    }

    @JavascriptInterface
    @Keep
    fun shareWechatImage(param: String) {
        LogUtilHt.d("shareWechatImage_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.shareWechatImage(bean);
    }

    /**
     * Switching user does not reset call or context here; the bridge object keeps its references.
     */
    @JavascriptInterface
    @Keep
    fun switchUser(param: String) {
        LogUtilHt.d("switchUser_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.switchUser(bean);
    }

    /**
     * Nothing here inspects the bean, so what gets opened depends entirely on the implementation.
     */
    @JavascriptInterface
    @Keep
    fun openUrl(param: String) {
        LogUtilHt.d("openUrl_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.openUrl(bean);
    }

    /**
     * As with getSystemInfo, no converted result can return through this method, since it returns
     * Unit.
     */
    @JavascriptInterface
    @Keep
    fun urlImageToBase64(param: String) {
        LogUtilHt.d("urlImageToBase64_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.urlImageToBase64(bean);
    }

    @JavascriptInterface
    @Keep
    fun uploadImage(param: String) {
        LogUtilHt.d("uploadImage_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.uploadImage(bean);
    }

    @JavascriptInterface
    @Keep
    fun sendMessage(param: String) {
        LogUtilHt.d("sendMessage_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.sendMessage(bean);
    }

    @JavascriptInterface
    @Keep
    fun shareWechatH5(param: String) {
        LogUtilHt.d("shareWechatH5_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.shareWechatH5(bean);
    }

    @JavascriptInterface
    @Keep
    fun wxH5Pay(param: String) {
        LogUtilHt.d("wxH5Pay_param:$param")
        val bean = GsonConvert.fromJson(param, ParamFromH5Bean::class.java)
        call.wxH5Pay(bean);
    }
}
