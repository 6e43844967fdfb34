/*
 * Holds final references to a verify-code layout of four digit inputs, each paired with a
 * background image, plus a resend text; the generated subclass sets them once through the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewVerifyCodeBinding extends ViewDataBinding {
  public final ImageView bg1;
  public final ImageView bg2;
  public final ImageView bg3;
  public final ImageView bg4;
  public final EditText num1;
  public final EditText num2;
  public final EditText num3;
  public final EditText num4;
  public final TextView tvResend;

  /**
   * Takes all four backgrounds first and then all four inputs, although the subclass's slots
   * alternate between background and input.
   */
  public ViewVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg1, ImageView bg2, ImageView bg3, ImageView bg4,
      EditText num1, EditText num2, EditText num3, EditText num4,
      TextView tvResend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg1 = bg1;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.bg4 = bg4;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.tvResend = tvResend;
  }
}
