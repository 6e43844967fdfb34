/*
 * Abstract binding with no view fields or variables; it only forwards its constructor arguments to
 * ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class CameraOfflineBinding extends ViewDataBinding {
  public CameraOfflineBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
