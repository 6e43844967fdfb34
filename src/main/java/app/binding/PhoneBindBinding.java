package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyparents.ui.customView.PhoneEditText;

/**
 * Phone-number screen. The code digit cells are reached through the nested lyVerifyCode binding
 * rather than direct view fields.
 */
public abstract class PhoneBindBinding extends ViewDataBinding {
  public final ImageView arrowBack;
  public final TextView bindTip1;
  public final TextView bindTip2;
  public final TextView codeHasSent;
  public final ImageView imgPhoneClear;
  public final View dividerLine;
  public final TextView getVerifyCodeBtn;
  public final View inputBg;
  public final PhoneEditText editPhone;
  public final TextView inputVerifyTip1;
  public final ViewVerifyCodeBinding lyVerifyCode;
  public final ConstraintLayout rootLayout;
  public final TextView tip1;
  public final ImageView topBg;

  /**
   * lyVerifyCode is a binding, not a view. The subclass registers it as contained, so this
   * binding's invalidation and pending checks cover it.
   */
  public PhoneBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowBack, TextView bindTip1, TextView bindTip2,
      TextView codeHasSent, ImageView imgPhoneClear, View dividerLine,
      TextView getVerifyCodeBtn, View inputBg,
      PhoneEditText editPhone, TextView inputVerifyTip1,
      ViewVerifyCodeBinding lyVerifyCode, ConstraintLayout rootLayout,
      TextView tip1, ImageView topBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.bindTip1 = bindTip1;
    this.bindTip2 = bindTip2;
    this.codeHasSent = codeHasSent;
    this.imgPhoneClear = imgPhoneClear;
    this.dividerLine = dividerLine;
    this.getVerifyCodeBtn = getVerifyCodeBtn;
    this.inputBg = inputBg;
    this.editPhone = editPhone;
    this.inputVerifyTip1 = inputVerifyTip1;
    this.lyVerifyCode = lyVerifyCode;
    this.rootLayout = rootLayout;
    this.tip1 = tip1;
    this.topBg = topBg;
  }
}
