package com.prinetra.common_work.userInfo;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.lzy.okgo.OkGo;
import com.prinetra.common_work.bean.LoginBean;
import com.prinetra.common_work.bean.PageUrlBean;
import com.prinetra.common_work.bean.ParamFromH5Bean;
import com.prinetra.common_work.bean.UserInfo;
import com.prinetra.common_work.constant.Constants;
import com.prinetra.common_work.okGo.httpOkGo.base.GsonConvert;

import java.util.Date;

/**
 * The signed-in user. The login (token, refresh token and the user info in its extra), the login
 * credential, the phone, the not-bound-child and WeChat-follow flags and the one-key login
 * cooldown are kept in SharedPreferences, so the next start finds them; the page URLs, the custom
 * phone and the auto-login flag last for the process only. The token also goes out as the OkGo
 * common "token" header on every request.
 */
public class UserInstance {
    /**
     * The first call runs the constructor, which reads SharedPreferences and writes OkGo's common
     * headers; later calls return the same instance.
     */
    private static final String HEADER_TOKEN = "token";
    private static UserInstance instance;

    private LoginBean loginBean;
    private PageUrlBean pageUrlBean;
    private String customPhone;
    private boolean autoLogin;

    public static synchronized UserInstance getInstance() {
        if (instance == null) {
            instance = new UserInstance();
        }
        return instance;
    }

    private UserInstance() {
        // Restores the saved login, so the token header is set before the first request after a
        // restart.
        String json = sp().getString(Constants.LOGIN_BEAN);
        if (!TextUtils.isEmpty(json)) {
            loginBean = GsonConvert.fromJson(json, LoginBean.class);
        }
        putTokenHeader();
    }

    private static SPUtils sp() {
        return SPUtils.getInstance();
    }

    /**
     * Every change to loginBean ends here, which keeps the common header in step with it. With no
     * token the header is removed, not sent as an empty value.
     */
    private void putTokenHeader() {
        String token = getToken();
        if (token.isEmpty()) {
            OkGo.getInstance().getCommonHeaders().remove(HEADER_TOKEN);
        } else {
            OkGo.getInstance().getCommonHeaders().put(HEADER_TOKEN, token);
        }
    }

    public LoginBean getLoginBean() {
        return loginBean;
    }

    public void setLoginBean(LoginBean loginBean) {
        // The field is set first, because putTokenHeader reads it through getToken.
        this.loginBean = loginBean;
        if (loginBean == null) {
            sp().remove(Constants.LOGIN_BEAN);
        } else {
            sp().put(Constants.LOGIN_BEAN, GsonConvert.toJson(loginBean));
        }
        putTokenHeader();
    }

    /**
     * For the login a token refresh returns: when it carries no user info, the user info of the
     * login it refreshes is kept.
     */
    public void setLoginBeanForAutoLogin(LoginBean loginBean) {
        // Only an empty extra is filled in; a refresh that carries user info replaces the old
        // info. The old extra is read before setLoginBean overwrites this.loginBean.
        if (loginBean != null && TextUtils.isEmpty(loginBean.getExtra()) && this.loginBean != null) {
            loginBean.setExtra(this.loginBean.getExtra());
        }
        setLoginBean(loginBean);
    }

    /**
     * Never null: "" when nobody is signed in.
     */
    public String getToken() {
        return loginBean == null || loginBean.getToken() == null ? "" : loginBean.getToken();
    }

    public String getRefreshToken() {
        // Unlike getToken, this may return null.
        return loginBean == null ? null : loginBean.getRefresh_token();
    }

    /**
     * The user info carried as JSON in the login's extra; an empty one when there is none.
     */
    public UserInfo getUserInfo() {
        // Returns a new object on every call, so edits to it are lost unless written back into the
        // extra, as switchUser does.
        UserInfo userInfo = null;
        if (loginBean != null && !TextUtils.isEmpty(loginBean.getExtra())) {
            userInfo = GsonConvert.fromJson(loginBean.getExtra(), UserInfo.class);
        }
        return userInfo == null ? new UserInfo() : userInfo;
    }

    public String getLoginAccId() {
        String loginAcctId = getUserInfo().getLoginAcctId();
        return loginAcctId == null ? "" : loginAcctId;
    }

    public PageUrlBean getPageUrlBean() {
        return pageUrlBean;
    }

    public void setPageUrlBean(PageUrlBean pageUrlBean) {
        this.pageUrlBean = pageUrlBean;
    }

    public String getLoginCredential() {
        return sp().getString(Constants.KEY_LOGIN_CREDENTIAL, null);
    }

    public void setLoginCredential(String loginCredential) {
        sp().put(Constants.KEY_LOGIN_CREDENTIAL, loginCredential);
    }

    public String getPhoneNo() {
        return sp().getString(Constants.CURRENT_PHONE, null);
    }

    public void setPhoneNo(String phoneNo) {
        sp().put(Constants.CURRENT_PHONE, phoneNo);
    }

    /**
     * The phone a tester types on the login page's debug panel; sent with one-key login and bind.
     */
    public String getCustomPhone() {
        return customPhone;
    }

    public void setCustomPhone(String customPhone) {
        this.customPhone = customPhone;
    }

    public boolean isNotBindChild() {
        return sp().getBoolean(Constants.KEY_NOT_BIND_CHILD, false);
    }

    public boolean getNotBindChild() {
        return isNotBindChild();
    }

    public void setNotBindChild(boolean notBindChild) {
        sp().put(Constants.KEY_NOT_BIND_CHILD, notBindChild);
    }

    public boolean isWechatAccountFollowOrNot() {
        return sp().getBoolean(Constants.KEY_HAVE_FOLLOW_WECHAT_ACCOUNT, false);
    }

    public boolean getWechatAccountFollowOrNot() {
        return isWechatAccountFollowOrNot();
    }

    public void setWechatAccountFollowOrNot(boolean follow) {
        sp().put(Constants.KEY_HAVE_FOLLOW_WECHAT_ACCOUNT, follow);
    }

    public boolean hasFollowWechatAccount() {
        return isWechatAccountFollowOrNot();
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * One-key login is refused until time; tip is the server's text that says so.
     */
    public void setCanOneKeyLoginTime(Date time, String tip) {
        // A null time stores 0, which is always in the past, so the cooldown ends. Example: now +
        // 60000 refuses one-key login for one minute.
        sp().put(Constants.ENABLE_ONE_KEY_LOGIN, time == null ? 0L : time.getTime());
        sp().put(Constants.ENABLE_ONE_KEY_LOGIN_TIP, tip);
    }

    public boolean canOneKeyLogin() {
        // Nothing stored reads as 0, so one-key login is allowed by default.
        return System.currentTimeMillis() >= sp().getLong(Constants.ENABLE_ONE_KEY_LOGIN, 0L);
    }

    public String getOneKeyLoginTip() {
        return sp().getString(Constants.ENABLE_ONE_KEY_LOGIN_TIP);
    }

    /**
     * The H5 page switched the signed-in user: what it sends replaces the token, refresh token,
     * user ids, credential and phone; what it leaves out stays.
     */
    public void switchUser(ParamFromH5Bean param) {
        // Only the token, refresh token and expires_in carry over from the old login; the extra is
        // rebuilt below.
        LoginBean bean = new LoginBean();
        if (loginBean != null) {
            bean.setToken(loginBean.getToken());
            bean.setRefresh_token(loginBean.getRefresh_token());
            bean.setExpires_in(loginBean.getExpires_in());
        }
        if (!TextUtils.isEmpty(param.getToken())) {
            bean.setToken(param.getToken());
        }
        if (!TextUtils.isEmpty(param.getRefresh_token())) {
            bean.setRefresh_token(param.getRefresh_token());
        }
        // Built from the old extra, so ids that param leaves empty keep their old values.
        UserInfo userInfo = getUserInfo();
        if (!TextUtils.isEmpty(param.getOrgId())) {
            userInfo.setOrgId(param.getOrgId());
        }
        if (!TextUtils.isEmpty(param.getUserId())) {
            userInfo.setUserId(param.getUserId());
        }
        if (!TextUtils.isEmpty(param.getLoginAcctId())) {
            userInfo.setLoginAcctId(param.getLoginAcctId());
        }
        // Written before setLoginBean, so the stored login, the field and the token header change
        // together.
        bean.setExtra(GsonConvert.toJson(userInfo));
        setLoginBean(bean);
        // The credential and phone have their own keys outside the login, so they are set after
        // it.
        if (!TextUtils.isEmpty(param.getLoginCredential())) {
            setLoginCredential(param.getLoginCredential());
        }
        if (!TextUtils.isEmpty(param.getPhone())) {
            setPhoneNo(param.getPhone());
        }
    }

    /**
     * Forgets the signed-in user; the page URLs, the custom phone and the one-key cooldown stay.
     */
    public void logout() {
        // This also removes the token header.
        setLoginBean(null);
        sp().remove(Constants.KEY_LOGIN_CREDENTIAL);
        sp().remove(Constants.CURRENT_PHONE);
        sp().remove(Constants.KEY_NOT_BIND_CHILD);
        sp().remove(Constants.KEY_HAVE_FOLLOW_WECHAT_ACCOUNT);
        autoLogin = false;
    }
}
