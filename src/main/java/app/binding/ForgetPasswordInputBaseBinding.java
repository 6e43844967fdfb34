package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Code entry step. lyVerifyCode is the binding of an included layout, not a view, so its
 * parent must pass invalidation and execution on to it.
 */
public abstract class ForgetPasswordInputBaseBinding extends ViewDataBinding {
  public ForgetPasswordInputBaseBinding(Object _bindingComponent,
      View _root, int _localFieldCount, ConstraintLayout rootLayout,
      ViewVerifyCodeBinding lyVerifyCode, TextView tip1, TextView tip2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.lyVerifyCode = lyVerifyCode;
    this.tip1 = tip1;
    this.tip2 = tip2;
  }

  public final ConstraintLayout rootLayout;

  public final ViewVerifyCodeBinding lyVerifyCode;

  public final TextView tip1;

  public final TextView tip2;
}
