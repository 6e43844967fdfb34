/*
 * Holds typed references to the five named views of the audio-record layout (two text views and
 * three image views) and offers static factories that either inflate that layout or wrap a view
 * that is already inflated. Each factory without a component argument forwards to its twin using
 * the default binding component. The twins cast the base-class result to this type, so callers
 * receive the concrete subclass through these methods.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.R;

@SuppressWarnings("unchecked")
public abstract class LayoutAudioRecordBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivChangeStatus;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final TextView tvCurrDur;

  @NonNull
  public final TextView tvCurrStatus;

  /**
   * The fields are final and set only here, from the views the subclass constructor looked up.
   */
  public LayoutAudioRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivChangeStatus, ImageView ivClose, ImageView ivDone, TextView tvCurrDur,
      TextView tvCurrStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivChangeStatus = ivChangeStatus;
    this.ivClose = ivClose;
    this.ivDone = ivDone;
    this.tvCurrDur = tvCurrDur;
    this.tvCurrStatus = tvCurrStatus;
  }

  public static LayoutAudioRecordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static LayoutAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutAudioRecordBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the base class which binding to build for the given view before the
    // result is cast to this type.
    return (LayoutAudioRecordBinding)bind(component, view, R.layout.layout_audio_record);
  }

  @Deprecated
  public static LayoutAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LayoutAudioRecordBinding)inflateInternal(inflater, R.layout.layout_audio_record, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is returned unattached, and its
    // layout parameters are not resolved against any container.
    return (LayoutAudioRecordBinding)inflateInternal(inflater, R.layout.layout_audio_record, null, false, component);
  }
}
