/*
 * Holds final references to a tip page's back arrow, its iSeeIt text and two tip texts.
 * TipLayoutBinding casts them from its view array and passes them in once. The root layout lives
 * in the subclass.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TipLayoutBaseBinding extends ViewDataBinding {
  public TipLayoutBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView arrowBack, TextView iSeeIt, TextView tip1, TextView tip2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.iSeeIt = iSeeIt;
    this.tip1 = tip1;
    this.tip2 = tip2;
  }

  public final ImageView arrowBack;

  public final TextView iSeeIt;

  public final TextView tip1;

  public final TextView tip2;
}
