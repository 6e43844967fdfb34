/*
 * Holds final references to the phone-entry step's views, including the PhoneEditText number field
 * and the verify-code button. PhoneLayoutBinding fills them once from its mapped view array.
 * ForgetPasswordBaseBinding reaches this step through its lyForgetPasswordFind field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PhoneLayoutBaseBinding extends ViewDataBinding {
  public PhoneLayoutBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout, TextView verifyCodeButton, View inputPhoneBg,
      com.prinetra.yyxyparents.ui.customView.PhoneEditText inputPhoneNum, TextView inputPhoneNumHint,
      TextView tip1, TextView tip2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.verifyCodeButton = verifyCodeButton;
    this.inputPhoneBg = inputPhoneBg;
    this.inputPhoneNum = inputPhoneNum;
    this.inputPhoneNumHint = inputPhoneNumHint;
    this.tip1 = tip1;
    this.tip2 = tip2;
  }

  public final ConstraintLayout rootLayout;

  public final TextView verifyCodeButton;

  public final View inputPhoneBg;

  public final com.prinetra.yyxyparents.ui.customView.PhoneEditText inputPhoneNum;

  public final TextView inputPhoneNumHint;

  public final TextView tip1;

  public final TextView tip2;
}
