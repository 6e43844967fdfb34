/*
 * Abstract binding for a row with an icon, a name and a description. The subclass passes the views
 * in this constructor's order (icon, description, name), which differs from the slot order used to
 * find them.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PermissionItemBinding extends ViewDataBinding {
  public final ImageView ivPermIcon;

  public final TextView tvPermDesc;

  public final TextView tvPermName;

  public PermissionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivPermIcon, TextView tvPermDesc, TextView tvPermName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivPermIcon = ivPermIcon;
    this.tvPermDesc = tvPermDesc;
    this.tvPermName = tvPermName;
  }
}
