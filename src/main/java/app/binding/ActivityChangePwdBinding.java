/*
 * Holds final references to the change-password screen's views. These are two password inputs,
 * each with a background view, a show image and a tip text, plus three further tips, a save
 * control and the root layout. The generated subclass fills every field once through the
 * constructor.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityChangePwdBinding extends ViewDataBinding {
  public final EditText inputPwdFirst;
  public final View inputPwdFirstBg;
  public final EditText inputPwdSecond;
  public final View inputPwdSecondBg;
  public final ImageView showPwdFirst;
  public final ImageView showPwdSecond;
  public final TextView tip1;
  public final TextView tip2;
  public final TextView tip3;
  public final TextView tipPwdFirst;
  public final TextView tipPwdSecond;
  /**
   * The root layout is a base-class field here, so the subclass passes slot 0 through the
   * constructor instead of keeping its own copy.
   */
  public final ConstraintLayout rootLayout;
  public final TextView saveNewPwd;

  /**
   * Takes rootLayout first; the subclass supplies the views in this exact order.
   */
  public ActivityChangePwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, EditText inputPwdFirst,
      View inputPwdFirstBg, EditText inputPwdSecond,
      View inputPwdSecondBg, TextView saveNewPwd, ImageView showPwdFirst,
      ImageView showPwdSecond, TextView tip1, TextView tip2,
      TextView tip3, TextView tipPwdFirst, TextView tipPwdSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.inputPwdFirst = inputPwdFirst;
    this.inputPwdFirstBg = inputPwdFirstBg;
    this.inputPwdSecond = inputPwdSecond;
    this.inputPwdSecondBg = inputPwdSecondBg;
    this.saveNewPwd = saveNewPwd;
    this.showPwdFirst = showPwdFirst;
    this.showPwdSecond = showPwdSecond;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.tip3 = tip3;
    this.tipPwdFirst = tipPwdFirst;
    this.tipPwdSecond = tipPwdSecond;
  }
}
