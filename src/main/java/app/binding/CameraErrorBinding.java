/*
 * Abstract binding for a layout with two text views, tvError and tvLoad. The subclass finds them
 * and passes them to the constructor, which stores each in a final field.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CameraErrorBinding extends ViewDataBinding {
  public final TextView tvError;

  public final TextView tvLoad;

  public CameraErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvError, TextView tvLoad) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvError = tvError;
    this.tvLoad = tvLoad;
  }
}
