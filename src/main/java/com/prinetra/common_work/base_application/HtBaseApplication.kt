/*
 * Sets up app-wide utilities and the OkGo HTTP client when the process starts, and exposes the
 * running application through a static instance. onCreate initializes AppUtils, then builds an
 * OkHttpClient with body logging, the timeouts from BaseConstants and a database-backed cookie
 * store. It hands that client to OkGo with caching off and the shared retry count. setTime can
 * later swap in a copy of the current client with new timeouts.
 */
package com.prinetra.common_work.base_application

import android.app.Application
import com.prinetra.common_work.BaseConstants
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheEntity
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import lib.util.app.core.AppUtils
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import java.util.logging.Level

/**
 * application基类
 */
open class HtBaseApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppUtils.init(this)
        initOkGo()
        // instance is set only after OkGo setup finishes, so it stays null until onCreate reaches
        // this line.
        instance = this
    }

    /**
     * 初始化okgo
     */
    private fun initOkGo() {
        val builder = OkHttpClient.Builder()
        //log相关
        val loggingInterceptor = HttpLoggingInterceptor("OkGo")
        //log打印级别，决定了log显示的详细程度
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO)
        // 将日志拦截器加入okhttp
        builder.addInterceptor(loggingInterceptor)
        // 基础的超时时间设置 单位秒
        builder.readTimeout(BaseConstants.OKGO_READTIMEOUT, TimeUnit.SECONDS)
        builder.writeTimeout(BaseConstants.OKGO_WRITETIMEOUT, TimeUnit.SECONDS)
        builder.connectTimeout(BaseConstants.OKGO_CONNECTTIMEOUT, TimeUnit.SECONDS)
        // 使用数据库保持cookie
        builder.cookieJar(CookieJarImpl(DBCookieStore(this)))
        // 自定义公共请求头
        val headers = HttpHeaders()
        //全局公共参数
        val params = HttpParams()
        // OkGo is initialized with the application before its client and global settings are
        // applied; the common headers and params added here are empty.
        OkGo.getInstance().init(this)                           //必须调用初始化
            .setOkHttpClient(builder.build())               //设置OkHttpClient
            .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式，不使用缓存
            .setCacheTime(CacheEntity.CACHE_NEVER_EXPIRE)   //全局统一缓存时间，永不过期
            .setRetryCount(BaseConstants.OKGO_RETRYCOUNT)   //全局统一超时重连次数
            .addCommonHeaders(headers)                      //全局公共头
            .addCommonParams(params)
    }

    /**
     * 对某些特殊情况的超时时间进行调整 传递的参数为秒
     */
    fun setTime(connectTimeout: Long, readTimeout: Long, writeTimeout: Long) {
        // newBuilder keeps the current client's interceptors and cookie jar, so only the three
        // timeouts change; for example, setTime(60, 60, 60) gives later OkGo requests one-minute
        // limits, matching the upload values in BaseConstants.
        val builder = OkGo.getInstance().okHttpClient.newBuilder()
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS) //全局的连接超时时间
        builder.readTimeout(readTimeout, TimeUnit.SECONDS)       //全局的读取超时时间
        builder.writeTimeout(writeTimeout, TimeUnit.SECONDS)
        val httpClient = builder.build()
        OkGo.getInstance().setOkHttpClient(httpClient)
    }

    /**
     * 静态全局变量
     */
    companion object {
        var instance: HtBaseApplication? = null
            private set
    }
}
