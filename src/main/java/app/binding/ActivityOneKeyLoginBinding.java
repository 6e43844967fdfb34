/*
 * Holds final references to the one-key login layout's views and to the nested binding of its
 * included verify-code layout. The generated subclass passes all of them once through the
 * constructor. Most fields are plain views, but lyVerifyCode holds a whole binding object. etPhone
 * is the project's PhoneEditText rather than a platform widget.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyparents.ui.customView.PhoneEditText;

/**
 * One-key login screen with a phone input, agreement toggle, alternative login entries and the
 * forTest group with its cus* controls. The verify-code cells are in lyVerifyCode.
 */
public abstract class ActivityOneKeyLoginBinding extends ViewDataBinding {
  /**
   * Filled from the view with id agree_or_not, so the field name differs from the layout id.
   */
  public final ImageView ivProtocolCheck;
  public final ImageView arrowBack;
  public final TextView codeHasSent;
  public final View curtain;
  public final Button cusBtn;
  public final Button cusLogoutBtn;
  public final EditText cusPhone;
  public final Button cusSetDomainBtn;
  /**
   * Filled from the del_input view.
   */
  public final ImageView ivClearPhone;
  public final View dividerLine;
  public final ConstraintLayout forTest;
  public final TextView getVerifyCodeBtn;
  public final View inputBg;
  /**
   * Filled from the input_phone_num view; it is typed PhoneEditText, so a different class at that
   * id fails the cast at construction.
   */
  public final PhoneEditText etPhone;
  public final TextView inputVerifyTip1;
  /**
   * A nested binding, not a view: use lyVerifyCode.getRoot() to reach the included layout's root
   * view.
   */
  public final ViewVerifyCodeBinding lyVerifyCode;
  public final TextView oneKeyLogin;
  public final TextView password;
  public final TextView phoneInputTip;
  public final LinearLayout privacyProtocolLl;
  public final TextView privacyProtocolTv;
  public final ConstraintLayout rootLayout;
  public final TextView tip1;
  public final TextView tip2;
  public final ImageView topBg;
  public final ImageView topBg1;
  public final TextView wechat;

  /**
   * The subclass passes 1 for _localFieldCount, and its onFieldChange treats that single local
   * field slot as lyVerifyCode.
   */
  public ActivityOneKeyLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivProtocolCheck, ImageView arrowBack, TextView codeHasSent,
      View curtain, Button cusBtn, Button cusLogoutBtn,
      EditText cusPhone, Button cusSetDomainBtn, ImageView ivClearPhone,
      View dividerLine, ConstraintLayout forTest,
      TextView getVerifyCodeBtn, View inputBg,
      PhoneEditText etPhone, TextView inputVerifyTip1,
      ViewVerifyCodeBinding lyVerifyCode, TextView oneKeyLogin,
      TextView password, TextView phoneInputTip,
      LinearLayout privacyProtocolLl, TextView privacyProtocolTv,
      ConstraintLayout rootLayout, TextView tip1, TextView tip2,
      ImageView topBg, ImageView topBg1, TextView wechat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProtocolCheck = ivProtocolCheck;
    this.arrowBack = arrowBack;
    this.codeHasSent = codeHasSent;
    this.curtain = curtain;
    this.cusBtn = cusBtn;
    this.cusLogoutBtn = cusLogoutBtn;
    this.cusPhone = cusPhone;
    this.cusSetDomainBtn = cusSetDomainBtn;
    this.ivClearPhone = ivClearPhone;
    this.dividerLine = dividerLine;
    this.forTest = forTest;
    this.getVerifyCodeBtn = getVerifyCodeBtn;
    this.inputBg = inputBg;
    this.etPhone = etPhone;
    this.inputVerifyTip1 = inputVerifyTip1;
    this.lyVerifyCode = lyVerifyCode;
    this.oneKeyLogin = oneKeyLogin;
    this.password = password;
    this.phoneInputTip = phoneInputTip;
    this.privacyProtocolLl = privacyProtocolLl;
    this.privacyProtocolTv = privacyProtocolTv;
    this.rootLayout = rootLayout;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.topBg = topBg;
    this.topBg1 = topBg1;
    this.wechat = wechat;
  }
}
