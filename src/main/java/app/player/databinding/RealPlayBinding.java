/*
 * Data-binding base class for a layout containing a SurfaceView, exposed as surfaceView;
 * RealPlayBindingImpl supplies the view.
 */
package app.player.databinding;

import android.view.SurfaceView;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class RealPlayBinding extends ViewDataBinding {
  public final SurfaceView surfaceView;

  public RealPlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SurfaceView surfaceView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.surfaceView = surfaceView;
  }
}
