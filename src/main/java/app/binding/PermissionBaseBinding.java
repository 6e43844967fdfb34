/*
 * Holds final references to the permission prompt's title, tip, list and agree views.
 * PermissionBinding casts them out of its mapped view array and passes them in once, at
 * construction. The root layout is kept in the subclass instead.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PermissionBaseBinding extends ViewDataBinding {
  public PermissionBaseBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerView, TextView agreeText, TextView tipText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.agreeText = agreeText;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  public final RecyclerView recyclerView;

  public final TextView agreeText;

  public final TextView tipText;

  public final TextView titleText;
}
