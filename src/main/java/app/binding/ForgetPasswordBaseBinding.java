/*
 * Gives the forgotten-password screen typed access to its back arrow, its root layout and three
 * included step bindings. ForgetPasswordBinding fills them once, and they stay final. Because the
 * step fields are bindings rather than views, a caller reaches a step's views through them, for
 * example lyForgetPasswordFind.inputPhoneNum.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * The three steps are child bindings, with lyForgetPasswordSet typed as ActivityChangePwdBinding. This
 * binding drives their invalidation, lifecycle owner and execution.
 */
public abstract class ForgetPasswordBaseBinding extends ViewDataBinding {
  /**
   * Takes the step bindings in find, input, set order; the subclass casts array slots 1, 2 and 3
   * into them.
   */
  public ForgetPasswordBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrowBack, PhoneLayoutBaseBinding lyForgetPasswordFind,
      ForgetPasswordInputBaseBinding lyForgetPasswordInput, ActivityChangePwdBinding lyForgetPasswordSet,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.lyForgetPasswordFind = lyForgetPasswordFind;
    this.lyForgetPasswordInput = lyForgetPasswordInput;
    this.lyForgetPasswordSet = lyForgetPasswordSet;
    this.rootLayout = rootLayout;
  }

  public final ImageView arrowBack;

  public final PhoneLayoutBaseBinding lyForgetPasswordFind;

  public final ForgetPasswordInputBaseBinding lyForgetPasswordInput;

  public final ActivityChangePwdBinding lyForgetPasswordSet;

  public final ConstraintLayout rootLayout;
}
