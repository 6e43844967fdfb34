/*
 * Wraps each backend call the app makes as one OkGo request: login and account binding,
 * verification codes and password reset, push registration, child and camera lookups, view-record
 * tracking and update checks. Every method builds a new request from a HttpConstants URL, adds
 * fixed and caller-supplied fields as query/form params or a JSON body, then hands it to
 * execute(callback), which returns at once while OkGo delivers the parsed JavaBaseBean to the
 * callback. The only outside state read here is SettingUtils.isOnline, the UserInstance singleton
 * (customPhone, token) and app/device details from AppUtils and DeviceUtils.
 */
package com.prinetra.yyxyparents.http

import android.content.Context
import android.provider.Settings

import androidx.annotation.Keep

import com.google.gson.Gson
import com.prinetra.common_work.bean.AddOrEndViewReqBean
import com.prinetra.common_work.bean.CamerasUrlReqBean
import com.prinetra.common_work.bean.CamerasUrlResBean
import com.prinetra.common_work.bean.LoginBean
import com.prinetra.common_work.bean.MonitoringDetailBean
import com.prinetra.common_work.bean.PageUrlBean
import com.prinetra.common_work.bean.PhotoSolveQuotaBean
import com.prinetra.common_work.bean.RefreshTokenBodyBean
import com.prinetra.common_work.bean.UpdateBean
import com.prinetra.common_work.constant.HttpConstants
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.bean.CaptchaImageRes
import com.prinetra.yyxyparents.bean.ChildrenInfoBean
import com.prinetra.yyxyparents.bean.PageInfoMonitorDeviceBean
import com.prinetra.yyxyparents.bean.UserInfoBean
import com.prinetra.yyxyparents.utils.SettingUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.Callback
import com.mob.secverify.datatype.VerifyResult

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils

/**
 * Stateless singleton, so methods can be called in any order and from any caller. The tag passed
 * to each request is the Context or object given by the caller, which lets that caller cancel its
 * own pending requests by the same tag through OkGo.
 */
@Keep
object HttpSet {
    /**
     * Form POST of phone and password with userType fixed to "3"; the server reply is parsed into
     * UserInfoBean.
     */
    fun accountLogin(context: Context, account: String, password: String, callback: JsonCallback<JavaBaseBean<UserInfoBean>>) {
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_BY_PHONE_PASSWORD)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", account)
            .params("password", password)
            .params("userType", "3")
            .execute(callback)
    }

    /**
     * Form POST that trades a userId and loginCredential for a LoginBean. The fixed namespace
     * "zhxybasic" and key "login" match what loginRefreshToken puts in its JSON body.
     */
    fun gotoLogin(context: Context, userId: String, loginCredential: String, callback: JsonCallback<JavaBaseBean<LoginBean>>) {
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.GOTO_LOGIN)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("userId", userId)
            .params("loginCredential", loginCredential)
            .params("namespace", "zhxybasic")
            .params("key", "login")
            .execute(callback)
    }

    /**
     * Sends the same JSON body shape as saveJPushId to the PUSH_PARAM_OFF URL instead of
     * PUSH_PARAM.
     */
    fun offJPushDevice(context: Context, loginAcctId: String, registrationId: String, callback: JsonCallback<JavaBaseBean<String>>) {

        // The JSON is assembled by string templates, so loginAcctId and registrationId are
        // inserted exactly as given, with openType fixed to "702".
        val body = "{" +
                "\"loginAcctId\":\"$loginAcctId\", " +
                "\"openType\":\"702\", " +
                "\"registrationId\":\"$registrationId\"" +
                "}"

        OkGo.post<JavaBaseBean<String>>(HttpConstants.PUSH_PARAM_OFF)
            .tag(context)
            .headers("User-Agent", "Android")
            .upJson(body)
            .execute(callback)
    }


    /**
     * GET with four identifying query params. Unlike most calls here it sets no User-Agent header.
     */
    fun getPhotoSolveQuota(context: Context, loginAcctId: String, schoolId: String, parentId: String, userId: String, callback: JsonCallback<JavaBaseBean<PhotoSolveQuotaBean>>) {
        OkGo.get<JavaBaseBean<PhotoSolveQuotaBean>>(HttpConstants.PHOTO_SOLVE_QUOTA)
            .tag(context)
            .params("loginAcctId", loginAcctId)
            .params("schoolId", schoolId)
            .params("parentId", parentId)
            .params("userId", userId)
            .execute(callback)
    }

    /**
     * All three values go out as plain strings, so codeLength is whatever text the caller passes,
     * for example "6".
     */
    fun sendVerifyCode(context: Context, phone: String, type: String, codeLength: String, callback: JsonCallback<JavaBaseBean<String>>) {
        OkGo.get<JavaBaseBean<String>>(HttpConstants.GET_VERIFY_CODE)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", phone)
            .params("type", type)
            .params("codeLength", codeLength)
            .execute(callback)
    }

    /**
     * Form POST pairing a reset credential with the new password; nothing here checks the password
     * before sending.
     */
    fun resetPassword(context: Context, resetCredential: String, password: String, callback: JsonCallback<JavaBaseBean<String>>) {
        OkGo.post<JavaBaseBean<String>>(HttpConstants.RESET_PASSWORD)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("resetCredential", resetCredential)
            .params("password", password)
            .execute(callback)
    }

    /**
     * Sends type "login" with userType "3". verifyCodeBind sends the same credential and code
     * under a codeToken prefix with type "bindUser".
     */
    fun verifyCodeLogin(context: Context, credential: String, code: String, callback: JsonCallback<JavaBaseBean<UserInfoBean>>) {
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_BY_VERIFY_CODE)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("credential", credential)
            .params("code", code)
            .params("type", "login")
            .params("userType", "3")
            .execute(callback)
    }

    /**
     * Binds a third-party identity to a phone verified through the one-key VerifyResult. Every
     * token field is nested under the "mobToken." prefix, and userType "3" is sent both at top
     * level and inside mobToken.
     */
    fun oneKeyBind(context: Context, data: VerifyResult, thirdIdCredential: String, callback: JsonCallback<JavaBaseBean<UserInfoBean>>) {
        // When SettingUtils.isOnline is false, identity is "". Otherwise it is the device
        // ANDROID_ID, and a null result from Settings.Secure also falls back to "".
        val identity = if (!SettingUtils.isOnline) "" else Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_ONE_KEY_BIND)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("mobToken.token", data.token)
            .params("mobToken.opToken", data.opToken)
            .params("mobToken.operator", data.operator)
            .params("mobToken.identity", identity)
            .params("phone", UserInstance.getInstance().customPhone ?: "")
            .params("userType", "3")
            .params("mobToken.userType", "3")
            .params("thirdIdCredential", thirdIdCredential)
            .execute(callback)
    }

    /**
     * Sends the same token, opToken, operator, identity and phone values as oneKeyBind, but as
     * flat params with no prefix and no thirdIdCredential.
     */
    fun oneKeyLogin(context: Context, data: VerifyResult, callback: JsonCallback<JavaBaseBean<UserInfoBean>>) {
        // Same identity rule as oneKeyBind: "" when not online or when ANDROID_ID is null.
        val identity = if (!SettingUtils.isOnline) "" else Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_ONE_KEY_LOGIN)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("token", data.token)
            .params("opToken", data.opToken)
            .params("operator", data.operator)
            .params("userType", "3")
            .params("identity", identity)
            .params("phone", UserInstance.getInstance().customPhone ?: "")
            .execute(callback)
    }

    /**
     * Form POST of openId and username with userType "3". It sets no User-Agent header.
     */
    fun weChatLogin(context: Context, openId: String, username: String, callback: JsonCallback<JavaBaseBean<UserInfoBean>>) {
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_WECHAT)
            .tag(context)
            .params("openId", openId)
            .params("username", username)
            .params("userType", "3")
            .execute(callback)
    }

    /**
     * Binding counterpart of verifyCodeLogin. The code fields use the "codeToken." prefix and type
     * "bindUser", and userType "3" is sent twice, at top level and inside codeToken.
     */
    fun verifyCodeBind(context: Context, credential: String, code: String, thirdIdCredential: String, callback: JsonCallback<JavaBaseBean<UserInfoBean>>) {
        OkGo.post<JavaBaseBean<UserInfoBean>>(HttpConstants.LOGIN_VERIFY_CODE_BIND)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("codeToken.credential", credential)
            .params("codeToken.code", code)
            .params("codeToken.type", "bindUser")
            .params("thirdIdCredential", thirdIdCredential)
            .params("userType", "3")
            .params("codeToken.userType", "3")
            .execute(callback)
    }

    /**
     * GET asking whether the phone is already bound to the given third-party credential; the
     * answer arrives as a String in JavaBaseBean.
     */
    fun hasBindOrNot(context: Context, phone: String, thirdIdCredential: String, callback: JsonCallback<JavaBaseBean<String>>) {
        OkGo.get<JavaBaseBean<String>>(HttpConstants.LOGIN_HAS_BIND_OR_NOT)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", phone)
            .params("thirdIdCredential", thirdIdCredential)
            .execute(callback)
    }

    /**
     * GET with no params; the reply carries the captcha image in CaptchaImageRes.
     */
    fun authCaptchaImage(context: Context, callback:JsonCallback<JavaBaseBean<CaptchaImageRes>>) {
        OkGo.get<JavaBaseBean<CaptchaImageRes>>(HttpConstants.CAPTCHA_IMAGE)
            .tag(context)
            .headers("User-Agent", "Android")
            .execute(callback)
    }

    /**
     * GET that sends only the phone; the result comes back as a String.
     */
    fun checkPhone(context: Context, phone: String, callback:JsonCallback<JavaBaseBean<String>>) {
        OkGo.get<JavaBaseBean<String>>(HttpConstants.CHECK_BY_PHONE)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", phone)
            .execute(callback)
    }


    /**
     * Reply data is a List of ChildrenInfoBean for the given loginAcctId.
     */
    fun checkAllChildren(context: Context, loginAcctId: String, callback: JsonCallback<JavaBaseBean<List<ChildrenInfoBean>>>) {
        OkGo.get<JavaBaseBean<List<ChildrenInfoBean>>>(HttpConstants.GET_CHILDREN_INFO)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("loginAcctId", loginAcctId)
            .execute(callback)
    }

    /**
     * GET with userType "3" only; the reply fills a PageUrlBean.
     */
    fun getLinks(context: Context, callback: JsonCallback<JavaBaseBean<PageUrlBean>>) {
        OkGo.get<JavaBaseBean<PageUrlBean>>(HttpConstants.GET_LINKS)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("userType", "3")
            .execute(callback)
    }

    /**
     * Form POST of a credential and code, with the credential string returned in the callback.
     */
    fun getResetCredential(context: Context, credential: String, code: String, callback: JsonCallback<JavaBaseBean<String>>) {
        OkGo.post<JavaBaseBean<String>>(HttpConstants.GET_RESET_CREDENTIAL)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("credential", credential)
            .params("code", code)
            .execute(callback)
    }

    /**
     * Registers a push registrationId for the account. The body is built the same way as in
     * offJPushDevice, with openType "702".
     */
    fun saveJPushId(context: Context, loginAcctId: String, registrationId: String, callback: JsonCallback<JavaBaseBean<String>>) {
        val body = "{" +
                "\"loginAcctId\":\"$loginAcctId\", " +
                "\"openType\":\"702\", " +
                "\"registrationId\":\"$registrationId\"" +
                "}"

        OkGo.post<JavaBaseBean<String>>(HttpConstants.PUSH_PARAM)
            .tag(context)
            .headers("User-Agent", "Android")
            .upJson(body)
            .execute(callback)
    }

    /**
     * Builds the refresh request as a JSON body, sending the "login" key and "zhxybasic" namespace
     * that gotoLogin also sends as form params. The "token" header is set to an empty string, so
     * this request never carries a stored token. A null context, refreshToken or callback is
     * passed straight through to OkGo and Gson.
     */
    fun loginRefreshToken(context: Context?, refreshToken: String?, callback: JsonCallback<JavaBaseBean<LoginBean>>?) {
        val refreshTokenBodyBean = RefreshTokenBodyBean()
        refreshTokenBodyBean.key = "login"
        refreshTokenBodyBean.namespace = "zhxybasic"
        refreshTokenBodyBean.refresh_token = refreshToken
        OkGo.post<JavaBaseBean<LoginBean>>(HttpConstants.REFRESH_TOKEN)
            .tag(context)
            .headers("User-Agent", "Android")
            .headers("token", "")
            .upJson(Gson().toJson(refreshTokenBodyBean))
            .execute(callback)
    }

    /**
     * Extends sendVerifyCode's params with credential and code, so both the phone request and an
     * extra credential/code pair reach SEND_CODE_PLUS in one GET.
     */
    fun sendCodePlus(context: Context, phone: String, type: String, codeLength:String, credential:String, code: String, callback: JsonCallback<JavaBaseBean<String>>) {
        OkGo.get<JavaBaseBean<String>>(HttpConstants.SEND_CODE_PLUS)
            .tag(context)
            .headers("User-Agent", "Android")
            .params("phone", phone)
            .params("type", type)
            .params("codeLength", codeLength)
            .params("credential", credential)
            .params("code", code)
            .execute(callback)
    }

    /**
     * Takes an arbitrary tag instead of a Context, as do the device and view-record calls below.
     * userType here is supplied by the caller rather than fixed.
     */
    fun getOnlineUserNum(tag: Any, schoolId: String, deviceId: String, userType: String, callback: JsonCallback<JavaBaseBean<String>>) {
        OkGo.get<JavaBaseBean<String>>(HttpConstants.GET_STAT_SCHOOL_LINE_ONLINE_USER)
            .tag(tag)
            .headers("User-Agent", "Android")
            .params("schoolId", schoolId)
            .params("deviceId", deviceId)
            .params("userType", userType)
            .execute(callback)
    }


    /**
     * pageNum and pageSize are sent as Int query params, so the server decides how pages are
     * numbered and sized. For example pageNum 2, pageSize 20 asks for the second block of 20
     * devices of the class.
     */
    fun listParentMonitorDevice(tag: Any, schoolId: String, classId: String, pageNum: Int, pageSize: Int, callback: JsonCallback<JavaBaseBean<PageInfoMonitorDeviceBean>>) {
        OkGo.get<JavaBaseBean<PageInfoMonitorDeviceBean>>(HttpConstants.LIST_PARENT_MONITOR_DEVICE)
            .tag(tag)
            .headers("User-Agent", "Android")
            .params("pageNum", pageNum)
            .params("pageSize", pageSize)
            .params("schoolId", schoolId)
            .params("classId", classId)
            .execute(callback)
    }

    /**
     * GET of one device's monitoring detail keyed only by deviceId.
     */
    fun getDeviceInfo(tag: Any, deviceId: String, callback: JsonCallback<JavaBaseBean<MonitoringDetailBean>>) {
        OkGo.get<JavaBaseBean<MonitoringDetailBean>>(HttpConstants.GET_MONITORING_DETAIL)
            .tag(tag)
            .headers("User-Agent", "Android")
            .params("deviceId", deviceId)
            .execute(callback)
    }

    /**
     * Opens a view record for a device. clientSide is fixed at 3 and clientVersion comes from
     * AppUtils.getAppVersionName() in all three view-record calls, so they send matching client fields.
     */
    fun addSchoolLineViewRecord(tag: Any, schoolId: String, deviceId: String, viewType :String, callback: JsonCallback<JavaBaseBean<String>>) {
        val data = AddOrEndViewReqBean()
        data.schoolId = schoolId
        data.deviceId = deviceId
        data.viewType = viewType
        data.clientSide = 3
        data.clientVersion = AppUtils.getAppVersionName()
        OkGo.post<JavaBaseBean<String>>(HttpConstants.ADD_SCHOOL_LINE_VIEW_RECORD)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(data))
            .execute(callback)
    }

    /**
     * Only schoolId and viewId are set alongside the client fields. deviceId and viewType are left
     * at whatever AddOrEndViewReqBean holds by default before Gson serializes it.
     */
    fun endSchoolLineViewRecord(tag: Any, schoolId: String, viewId: String, callback: JsonCallback<JavaBaseBean<String>>) {
        val data = AddOrEndViewReqBean()
        data.schoolId = schoolId
        data.viewId = viewId
        data.clientSide = 3
        data.clientVersion = AppUtils.getAppVersionName()
        OkGo.post<JavaBaseBean<String>>(HttpConstants.END_SCHOOL_LINE_VIEW_RECORD)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(data))
            .execute(callback)
    }

    /**
     * Sets every field that addSchoolLineViewRecord and endSchoolLineViewRecord set between them:
     * device, view type and viewId together.
     */
    fun heartbeatSchoolLineViewRecord(tag: Any, schoolId: String, deviceId: String, viewType :String, viewId: String ,callback: JsonCallback<JavaBaseBean<String>>) {
        val data = AddOrEndViewReqBean()
        data.schoolId = schoolId
        data.deviceId = deviceId
        data.viewType = viewType
        data.viewId = viewId
        data.clientSide = 3
        data.clientVersion = AppUtils.getAppVersionName()
        OkGo.post<JavaBaseBean<String>>(HttpConstants.HEARTBEAT_SCHOOL_LINE_VIEW_RECORD)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(data))
            .execute(callback)
    }

    /**
     * Serializes only deviceId, cameraIndexCode and protocol; the stream settings stay at the
     * bean's defaults.
     */
    fun getCamerasTalkURLs(tag: Any, deviceId: String, cameraIndexCode:String, protocol: String, callback: JsonCallback<JavaBaseBean<CamerasUrlResBean>>) {
        val data = CamerasUrlReqBean()
        data.deviceId = deviceId
        data.cameraIndexCode = cameraIndexCode
        data.protocol = protocol
        OkGo.post<JavaBaseBean<CamerasUrlResBean>>(HttpConstants.GET_CAMERAS_TALK_URLS)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(data))
            .execute(callback)
    }

    /**
     * Same three caller fields as getCamerasTalkURLs, plus fixed stream settings, posted to the
     * preview URL.
     */
    fun getCamerasPreviewURLs(tag: Any, deviceId: String, cameraIndexCode:String, protocol: String, callback: JsonCallback<JavaBaseBean<CamerasUrlResBean>>) {
        val data = CamerasUrlReqBean()
        data.deviceId = deviceId
        data.cameraIndexCode = cameraIndexCode
        data.protocol = protocol
        data.streamType = 0 // 主码流
        // transmode, expand and streamform are constants here, so every preview request asks for
        // the same stream format whatever protocol the caller passes.
        data.transmode = 1
        data.expand = "transcode=0"
        data.streamform = "ps"
        OkGo.post<JavaBaseBean<CamerasUrlResBean>>(HttpConstants.GET_CAMERAS_PREVIEW_URLS)
            .tag(tag)
            .headers("User-Agent", "Android")
            .upJson(Gson().toJson(data))
            .execute(callback)
    }

    /**
     * Unlike the other methods, tag and callback may be null and callback is a plain OkGo Callback
     * rather than a JsonCallback. The token header is read from UserInstance at call time.
     */
    fun checkUpdate(tag: Any?, callback: Callback<JavaBaseBean<UpdateBean>>?) {
        // sn mirrors the identity rule used in the one-key logins: the Android ID only when
        // online, otherwise "", with a null ID also giving "".
        val sn = if (SettingUtils.isOnline) DeviceUtils.getAndroidID() ?: "" else ""
        // Logs the same fixed apkCode and app version values that the request below sends, so the
        // log line matches the outgoing params.
        LogUtils.d("检查更新 apkCode:108958481  url:${HttpConstants.GET_APK_DETAIL}  AppUtils.getAppVersionCode():${AppUtils.getAppVersionCode()} AppUtils.getAppVersionName():${AppUtils.getAppVersionName()}")
        // Params and headers are chained before tag here, unlike the other methods; the order does
        // not change what is sent.
        OkGo.get<JavaBaseBean<UpdateBean>>(HttpConstants.GET_APK_DETAIL)
            .params("sn", sn)
            .params("apkCode", "108958481")
            .params("androidCode", AppUtils.getAppVersionCode())
            .params("androidVersion", AppUtils.getAppVersionName())
            .headers("token", UserInstance.getInstance().token)
            .tag(tag)
            .execute(callback)
    }
}
