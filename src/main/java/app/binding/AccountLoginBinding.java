/*
 * Holds direct references to the views of the account-and-password login screen so callers reach
 * them without looking them up by id. LoginBinding builds a view array from the inflated layout
 * and passes each element into this constructor, which stores it in a final field, so the
 * references stay fixed for the binding's life. Invalidation, dirty tracking and execution are all
 * handled in the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AccountLoginBinding extends ViewDataBinding {
  /**
   * Parameter order is the order LoginBinding passes its array elements in, so reordering
   * parameters here without matching the casts there would put views in the wrong fields or fail
   * on a cast.
   */
  public AccountLoginBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView accountPasswordTip1, TextView accountPasswordTip2,
      TextView accountTip, ImageView agreeOrNot, ImageView arrowBack,
      ConstraintLayout constraintLayout, View curtain, ImageView deleteAccountIcon,
      ImageView deletePwdIcon, TextView forgetPwdText, EditText inputAccount, View inputAccountBg,
      EditText inputPassword, View inputPwdBg, TextView loginButton, TextView passwordTip,
      LinearLayout privacyProtocolLayout, TextView privacyProtocolText,
      ConstraintLayout rootLayout, ImageView showPwdIcon, ImageView topBg) {
    // The local field count comes from the subclass; LoginBinding passes 0 because the login
    // screen observes no objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountPasswordTip1 = accountPasswordTip1;
    this.accountPasswordTip2 = accountPasswordTip2;
    this.accountTip = accountTip;
    this.agreeOrNot = agreeOrNot;
    this.arrowBack = arrowBack;
    this.constraintLayout = constraintLayout;
    this.curtain = curtain;
    this.deleteAccountIcon = deleteAccountIcon;
    this.deletePwdIcon = deletePwdIcon;
    this.forgetPwdText = forgetPwdText;
    this.inputAccount = inputAccount;
    this.inputAccountBg = inputAccountBg;
    this.inputPassword = inputPassword;
    this.inputPwdBg = inputPwdBg;
    this.loginButton = loginButton;
    this.passwordTip = passwordTip;
    this.privacyProtocolLayout = privacyProtocolLayout;
    this.privacyProtocolText = privacyProtocolText;
    this.rootLayout = rootLayout;
    this.showPwdIcon = showPwdIcon;
    this.topBg = topBg;
  }

  public final TextView accountPasswordTip1;

  public final TextView accountPasswordTip2;

  public final TextView accountTip;

  public final ImageView agreeOrNot;

  public final ImageView arrowBack;

  public final ConstraintLayout constraintLayout;

  public final View curtain;

  public final ImageView deleteAccountIcon;

  public final ImageView deletePwdIcon;

  public final TextView forgetPwdText;

  public final EditText inputAccount;

  public final View inputAccountBg;

  public final EditText inputPassword;

  public final View inputPwdBg;

  public final TextView loginButton;

  public final TextView passwordTip;

  public final LinearLayout privacyProtocolLayout;

  public final TextView privacyProtocolText;

  public final ConstraintLayout rootLayout;

  public final ImageView showPwdIcon;

  public final ImageView topBg;
}
