/*
 * Chooses server base addresses from an environment tag stored in the "device" preferences under
 * KEY_URL_STATE, with TAG_RELEASE as the default when nothing is stored. Each getter starts from a
 * non-release address, replaces it only when the stored tag matches one of its branches, and
 * returns it. Tags without a branch in a getter, such as TAG_CUSTOM or any unknown value, keep
 * that starting address. Every comparison reads the preference again, so one getter can read it up
 * to four times. isDebug exposes a compile-time switch that SignatureChecker uses to skip its
 * check.
 */
package com.prinetra.common_work.utils

import com.blankj.utilcode.util.SPUtils

object UrlStateUtils {

    /**
     * Compile-time constant; isDebug returns it as is, so changing it requires a rebuild.
     */
    private const val IS_DEBUG = false //环境切换开关

    const val TAG_RELEASE = "TAG_RELEASE"
    const val TAG_TEST = "TAG_TEST"
    const val TAG_UAT = "TAG_UAT"
    const val TAG_DEV = "TAG_DEV"
    const val TAG_CUSTOM = "TAG_CUSTOM"

    //url  记录 (手动切换域名 记录)sp的key值
    const val KEY_URL_STATE = "KEY_URL_STATE"
    const val KEY_CUSTOM_URL = "KEY_CUSTOM_URL"

    //域名
    private fun getCurDomains(): String {
        val shared = SPUtils.getInstance("device")
        // Missing key falls back to TAG_RELEASE, so a fresh install uses the release addresses.
        return shared.getString(KEY_URL_STATE, TAG_RELEASE)
    }

    /** 签名环境**/
    public fun isDebug(): Boolean {
        if(IS_DEBUG){
            return true
        }else{
            return false
        }
    }
    /** 基础接口地址**/
    fun getCurrDomains(): String {
        // This starting value is what TAG_TEST, TAG_CUSTOM and any unknown tag receive, because
        // the TAG_TEST branch is empty.
        var basicUrl = "https://gwtest.platform.example/basic"
        if (getCurDomains() == TAG_RELEASE) {
            basicUrl = "https://cloudrt.platform.example/basic" //线上
        } else if (getCurDomains() == TAG_TEST) {
        } else if (getCurDomains() == TAG_UAT) {
            basicUrl = "https://app.platform.example/web/yuyueh5_uat/index.html#" // uat 预约
        } else if (getCurDomains() == TAG_DEV) {
            basicUrl = "http://gw.intranet.example:89/basic" //开发
        }
        return basicUrl
    }

    /** //隐私协议地址 **/
    fun getCurrDomainsAgreement(): String {
        // Only TAG_RELEASE changes this address; every other tag, test included, keeps the
        // starting value.
        var basicAg = "https://oauat.platform.example"
        if (getCurDomains() == TAG_RELEASE) {
            basicAg = "https://app.platform.example/web"  //线上
        } else if (getCurDomains() == TAG_TEST) {
        }
        return basicAg
    }

    /** //推广二维码地址**/
    fun getCurrDomainsApk(): String {
        var basicApk = "https://ts.platform.example"
        if (getCurDomains() == TAG_RELEASE) {
            basicApk = "https://prod.platform.example"  //线上
        } else if (getCurDomains() == TAG_TEST) {
        }
        return basicApk
    }

    fun getCurrDomainsHK(): String {
        // Release and test each have their own address here; dev, UAT, custom and unknown tags
        // keep the starting value.
        var basicHK = "http://co-api.platform.example"
        if (getCurDomains() == TAG_RELEASE) {
            basicHK = "https://attendance-api.platform.example"  // 现网
        } else if (getCurDomains() == TAG_TEST) {
            basicHK = "https://co-api-test.platform.example"   // 测试
        }
        return basicHK
    }
    /** //worker 对应的文件管理地址 **/
    fun getCurrDomainsFile(): String {
        // Release and dev replace the starting value; test, UAT, custom and unknown tags keep it.
        var basicFile = "https://catuat.platform.example"
        if (getCurDomains() == TAG_RELEASE) {
            basicFile = "https://zoo.platform.example/szxy-growth"  // 现网
        } else if (getCurDomains() == TAG_DEV) {
            basicFile = "https://catdev.platform.example"//开发
        } else if (getCurDomains() == TAG_TEST) {
        }
        return basicFile
    }

    /** //worker 对应的文件管理地址 **/
    fun getCurrDomainsFileTransfer(): String {
        var basicFileTransfer = "https://ts.platform.example/mix"
        if (getCurDomains() == TAG_RELEASE) {
            basicFileTransfer = "https://prod.platform.example/mix"  // 现网
        } else if (getCurDomains() == TAG_TEST) {
        }
        return basicFileTransfer
    }

    /** //欢迎来访接口地址**/
    fun getCurrDomainsWelcome(): String {
        // Release and test each get their own address; dev, UAT, custom and unknown tags keep this
        // starting value.
        var basicWelcome = "https://dev.platform.example/welcome"
        if (getCurDomains() == TAG_RELEASE) {
            basicWelcome = "https://prod.platform.example/welcome"  // 现网
        } else if (getCurDomains() == TAG_TEST) {
            basicWelcome = "https://ts.platform.example/welcome"  // 测试
        }
        return basicWelcome
    }

    /**实名认证**/
    fun getCurrDomainsRz(): String {
        // There is no test branch here, so TAG_TEST receives the starting value along with UAT,
        // custom and unknown tags.
        var basicRz = "https://authuat.platform.example"
        if (getCurDomains() == TAG_RELEASE) {
            basicRz = "https://authentication.platform.example"  // 现网
        } else if (getCurDomains() == TAG_DEV) {
            basicRz = "http://rt.intranet.example:82/authentication"//开发
        }
        return basicRz
    }

}
