/*
 * Holds final references to a back-arrow image and a frame container; the generated subclass sets
 * both once through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityFrameBinding extends ViewDataBinding {
  public final ImageView arrowBack;
  public final FrameLayout layoutFrame;

  public ActivityFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowBack, FrameLayout layoutFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowBack = arrowBack;
    this.layoutFrame = layoutFrame;
  }
}
