/*
 * Exposes the two image views and the save button of the dialog_qr_code_position layout, with
 * static factories to inflate it or bind an existing view. Overloads lacking a component pass
 * DataBindingUtil.getDefaultComponent() to the component-taking ones. Those call
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_qr_code_position. A subclass sets
 * the three final fields once through the constructor.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;

public abstract class DialogQrCodePositionBinding extends ViewDataBinding {
  /**
   * arrowClose is an ImageView, so any click handling uses View methods rather than Button ones.
   */
  @NonNull
  public final ImageView arrowClose;

  @NonNull
  public final ImageView ivCode;

  /**
   * saveImg is the only Button in this layout.
   */
  @NonNull
  public final Button saveImg;

  /**
   * arrowClose and ivCode are both ImageViews, so a subclass must keep this order; swapping them
   * would still compile.
   */
  public DialogQrCodePositionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrowClose, ImageView ivCode, Button saveImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrowClose = arrowClose;
    this.ivCode = ivCode;
    this.saveImg = saveImg;
  }

  @NonNull
  public static DialogQrCodePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the shared component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent true the inflated root is added to parent at once.
   */
  @Deprecated
  @NonNull
  public static DialogQrCodePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogQrCodePositionBinding>inflateInternal(inflater, R.layout.dialog_qr_code_position, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent; the overload it calls uses a null parent and attachToParent false.
   */
  @NonNull
  public static DialogQrCodePositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQrCodePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root's XML layout params unresolved until the view is placed in a
    // container.
    return ViewDataBinding.<DialogQrCodePositionBinding>inflateInternal(inflater, R.layout.dialog_qr_code_position, null, false, component);
  }

  /**
   * Binds to a view already inflated from dialog_qr_code_position.
   */
  public static DialogQrCodePositionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQrCodePositionBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from dialog_qr_code_position.
    return (DialogQrCodePositionBinding)bind(component, view, R.layout.dialog_qr_code_position);
  }
}
