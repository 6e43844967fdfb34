/*
 * Holds final references to the views of the bind-child screen, so callers reach them as fields
 * instead of looking them up by id. The generated subclass resolves each view from the inflated
 * tree and passes it to the constructor, and the references never change after that.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindChildBinding extends ViewDataBinding {
  public final ImageView arrowBack;
  public final TextView bindChildByScan;
  public final TextView bindChildManual;
  public final CardView card;
  public final TextView tip1;
  public final TextView tip2;
  public final ImageView topBg;
  public final TextView txt1;
  public final TextView txt2;
  public final TextView useOtherPhoneToLogin;
  public final ImageView warming;

  /**
   * The subclass passes its mapped array slots in exactly this parameter order, so adding or
   * reordering a view here must be matched there.
   */
  public ActivityBindChildBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowBack, TextView bindChildByScan,
      TextView bindChildManual, CardView card, TextView tip1,
      TextView tip2, ImageView topBg, TextView txt1,
      TextView txt2, TextView useOtherPhoneToLogin, ImageView warming) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.bindChildByScan = bindChildByScan;
    this.bindChildManual = bindChildManual;
    this.card = card;
    this.tip1 = tip1;
    this.tip2 = tip2;
    this.topBg = topBg;
    this.txt1 = txt1;
    this.txt2 = txt2;
    this.useOtherPhoneToLogin = useOtherPhoneToLogin;
    this.warming = warming;
  }
}
