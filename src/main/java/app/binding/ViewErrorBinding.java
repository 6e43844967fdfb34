/*
 * Holds final references to an error view's icon, refresh button and tip text, each set once
 * through the constructor by the generated subclass.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ViewErrorBinding extends ViewDataBinding {
  public final ImageView icon;
  public final Button refreshBtn;
  public final TextView tip;

  public ViewErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, Button refreshBtn, TextView tip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.refreshBtn = refreshBtn;
    this.tip = tip;
  }
}
