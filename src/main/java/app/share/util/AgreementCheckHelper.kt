/*
 * Picks the carrier authentication terms to show and asks the user to accept them.
 * getOperatorPrivacyInfo maps the carrier type from CarrierUtils to a name and url pair, which
 * callers can pass to showPrivacyDialog. That method either answers at once or opens
 * ProtocolSelectBottomDialog, and in both cases it reports through PrivacyListener.
 */
package app.share.util

import android.content.Context
import com.prinetra.yyxyparents.ui.pop.ProtocolSelectBottomDialog

object AgreementCheckHelper {
    // 运营商类型：1 移动，2 联通，3 电信
    @JvmStatic
    fun getOperatorPrivacyInfo(): OperatorPrivacyInfo {
        // Any type other than 1, 2 or 3 yields an info with an empty name and url.
        return when (CarrierUtils.getCarrierType()) {
            1 -> {
                OperatorPrivacyInfo(
                        "中国移动认证服务条款",
                        "https://wap.cmpassport.com/resources/html/contract.html"
                )
            }
            2 -> {
                OperatorPrivacyInfo(
                        "中国联通认证服务条款",
                        "https://ms.zzx9.cn/html/oauth/protocol2.html"
                )
            }
            3 -> {
                OperatorPrivacyInfo(
                        "中国电信认证服务条款",
                        "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl="
                )
            }
            else -> {
                OperatorPrivacyInfo("", "")
            }
        }
    }

    @JvmStatic
    fun showPrivacyDialog(
        isAgreed: Boolean,
        context: Context,
        operatorPrivacyName: String = "",
        operatorPrivacyUrl: String = "",
        listener: PrivacyListener
    ) {
        // When the user has already agreed, no dialog opens and the listener gets false at once.
        if (isAgreed) {
            listener.onResult(false)
            return
        }
        ProtocolSelectBottomDialog.show(
            context,
            operatorPrivacyName,
            operatorPrivacyUrl
        ) {
            listener.onResult(true)
        }
    }

    fun interface PrivacyListener {
        fun onResult(agreed: Boolean)
    }

    data class OperatorPrivacyInfo(
        val name: String,
        val url:  String
    )
}
