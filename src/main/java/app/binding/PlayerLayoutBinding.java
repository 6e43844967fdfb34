/*
 * Abstract binding for the player screen. It keeps final references to the screen's views,
 * including nested bindings for the included offline and error layouts, plus one mutable variable,
 * visible. The subclass resolves every view from its bindings array and passes them all through
 * the single constructor, which assigns each field once. Changes to visible go through setVisible,
 * which the subclass implements to record the value and schedule a rebind.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.tornetec.besttimer.pluginwidget.view.framelayout.FrameLayoutScale;

public abstract class PlayerLayoutBinding extends ViewDataBinding {
  public final ImageView backIcon;

  public final ConstraintLayout clOpenVoice;

  public final ConstraintLayout clPhone;

  public final NestedScrollView infoLayout;

  public final ImageView ivFullscreenH;

  public final ImageView ivFullscreenV;

  public final ImageView ivSoundH;

  public final ImageView ivSoundV;

  public final LinearLayout layoutOperateH;

  public final LinearLayout layoutOperateV;

  public final FrameLayoutScale layoutScale;

  /**
   * The only non-final field. It may be null, and the subclass treats null as false when applying
   * it.
   */
  public Boolean visible;

  /**
   * Nested binding for the included error layout; its own views are reached through it.
   */
  public final CameraErrorBinding cameraErrorBinding;

  public final CameraOfflineBinding cameraOfflineBinding;

  public final TextView openTime;

  public final RelativeLayout playerLayout;

  public final FrameLayout playerUi;

  public final ProgressBar progressBar;

  public final ConstraintLayout scaleTip;

  public final ImageView scaleTipPic;

  public final TextView scaleTipText;

  public final TextView title;

  public final TextView tvClassName;

  public final TextView tvCloseSch;

  public final TextView tvVideoWatermark;

  public final TextView tvWatchNum;

  public final TextView tvWatchSee;

  /**
   * The constructor does no checking, so each argument must be the view resolved for the matching
   * field.
   */
  public PlayerLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, ConstraintLayout clOpenVoice, ConstraintLayout clPhone,
      NestedScrollView infoLayout, ImageView ivFullscreenH, ImageView ivFullscreenV,
      ImageView ivSoundH, ImageView ivSoundV, LinearLayout layoutOperateH,
      LinearLayout layoutOperateV, FrameLayoutScale layoutScale, CameraErrorBinding cameraErrorBinding,
      CameraOfflineBinding cameraOfflineBinding, TextView openTime, RelativeLayout playerLayout,
      FrameLayout playerUi, ProgressBar progressBar, ConstraintLayout scaleTip, ImageView scaleTipPic,
      TextView scaleTipText, TextView title, TextView tvClassName, TextView tvCloseSch,
      TextView tvVideoWatermark, TextView tvWatchNum, TextView tvWatchSee) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.clOpenVoice = clOpenVoice;
    this.clPhone = clPhone;
    this.infoLayout = infoLayout;
    this.ivFullscreenH = ivFullscreenH;
    this.ivFullscreenV = ivFullscreenV;
    this.ivSoundH = ivSoundH;
    this.ivSoundV = ivSoundV;
    this.layoutOperateH = layoutOperateH;
    this.layoutOperateV = layoutOperateV;
    this.layoutScale = layoutScale;
    this.cameraErrorBinding = cameraErrorBinding;
    this.cameraOfflineBinding = cameraOfflineBinding;
    this.openTime = openTime;
    this.playerLayout = playerLayout;
    this.playerUi = playerUi;
    this.progressBar = progressBar;
    this.scaleTip = scaleTip;
    this.scaleTipPic = scaleTipPic;
    this.scaleTipText = scaleTipText;
    this.title = title;
    this.tvClassName = tvClassName;
    this.tvCloseSch = tvCloseSch;
    this.tvVideoWatermark = tvVideoWatermark;
    this.tvWatchNum = tvWatchNum;
    this.tvWatchSee = tvWatchSee;
  }

  /**
   * Implementations store the value in visible and schedule a rebind. Writing the field directly
   * would skip the dirty bit, so the change would not be applied.
   */
  public abstract void setVisible(Boolean visible);
}
