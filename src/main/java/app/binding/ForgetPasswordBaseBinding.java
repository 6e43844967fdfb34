package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * The three steps are child bindings, with setLayout typed as ActivityChangePwdBinding. This
 * binding drives their invalidation, lifecycle owner and execution.
 */
public abstract class ForgetPasswordBaseBinding extends ViewDataBinding {
  public ForgetPasswordBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrowBack, PhoneLayoutBaseBinding findLayout,
      ForgetPasswordInputBaseBinding inputLayout, ActivityChangePwdBinding setLayout,
      ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.findLayout = findLayout;
    this.inputLayout = inputLayout;
    this.setLayout = setLayout;
    this.rootLayout = rootLayout;
  }

  public final ImageView arrowBack;

  public final PhoneLayoutBaseBinding findLayout;

  public final ForgetPasswordInputBaseBinding inputLayout;

  public final ActivityChangePwdBinding setLayout;

  public final ConstraintLayout rootLayout;
}
