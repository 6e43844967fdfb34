/*
 * Screen callbacks that a login presenter drives: loading state, agreement dialog visibility,
 * navigation to phone login, and login success or failure.
 */
package login;

public interface LoginView extends common.mvp.BaseView {

    /**
     * 是否显示loading样式
     */
    void showLoading(boolean show);

    /**
     * 登录失败回调
     */
    void onLoginFailed();

    /**
     * 展示获取手机号授权页面
     */
    void gotoPhoneLoginActivity();

    /**
     * 登录成功回调
     */
    void onLoginSucceeded();

    /**
     * 展示协议弹窗
     */
    void showAgreement();

    /**
     * 关闭协议弹窗
     */
    void hideAgreement();

}
