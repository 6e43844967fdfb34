/*
 * Supplies page URLs. The getters for index, qrCode and transPage return the stored strings.
 * getBindChild adds query parameters taken from the current user. The agreement and privacy
 * getters ignore the stored fields and build fixed paths under HttpConstants.DOMAIN_AGREEMENT that
 * differ only in the page and query. Values passed to setUserAgreement, setPrivacyPolicy or
 * setChildPrivacyPolicy are therefore never returned by a getter.
 */
package com.prinetra.common_work.bean;

import com.prinetra.common_work.constant.HttpConstants;
import com.prinetra.common_work.userInfo.UserInstance;

public class PageUrlBean {
    private String index;
    private String qrCode;
    private String bindChild;
    private String userAgreement;
    private String privacyPolicy;
    private String transPage;

    public String getBindChild() {
        // Appends "?phone=" with the current phone number, or empty if none, then "&from=app". For
        // example, "/bind" with phone 123 gives "/bind?phone=123&from=app". A "?" is always added,
        // so the stored value must not already carry a query string. A null stored value yields a
        // string starting with "null?".
        return bindChild + "?phone=" + (UserInstance.getInstance().getPhoneNo() == null ? "" : UserInstance.getInstance().getPhoneNo()) + "&from=app";
    }

    public String getChildPrivacyPolicy() {
        // Same page as getUserAgreement and getPrivacyPolicy, but with agreementType=3.
        return HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/Agreement?client=parent&agreementType=3";
    }

    public String getIndex() {
        return index;
    }

    public String getPrivacyPolicy() {
        return HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/Agreement?client=parent&agreementType=2";
    }

    public String getPrivacyPolicySummary() {
        // Differs from the other agreement getters: it uses the DynamicsAgreement page with
        // applicationType, agreementType=4 and agreementCode parameters.
        return HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/DynamicsAgreement?applicationType=1&agreementType=4&agreementCode=PARENT_APP";
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getTransPage() {
        return transPage;
    }

    public String getUserAgreement() {
        return HttpConstants.DOMAIN_AGREEMENT + "/yuyueh5/index.html#/pages/packageLogin/pages/Agreement?client=parent&agreementType=1";
    }

    public void setBindChild(String bindChild) {
        this.bindChild = bindChild;
    }

    public void setChildPrivacyPolicy(String childPrivacyPolicy) {
        this.childPrivacyPolicy = childPrivacyPolicy;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public void setTransPage(String transPage) {
        this.transPage = transPage;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    @Override
    public String toString() {
        // Shows the stored fields, not what the getters return, and leaves out childPrivacyPolicy.
        return "PageUrlBean{" +
                "index='" + index + '\'' +
                ", qrCode='" + qrCode + '\'' +
                ", bindChild='" + bindChild + '\'' +
                ", userAgreement='" + userAgreement + '\'' +
                ", privacyPolicy='" + privacyPolicy + '\'' +
                ", transPage='" + transPage + '\'' +
                '}';
    }

    /**
     * Written only by setChildPrivacyPolicy and read by no getter or toString in this class.
     */
    private String childPrivacyPolicy;
}
