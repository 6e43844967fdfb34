/*
 * Exposes the four text views of the dialog_phone_has_bind layout: title, content and two action
 * texts. It also provides static factories to inflate that layout or bind an existing view to it.
 * Overloads without a component pass DataBindingUtil.getDefaultComponent() to the component-taking
 * ones, which call ViewDataBinding.inflateInternal or bind with R.layout.dialog_phone_has_bind.
 * The views are set once by a subclass through the constructor and never reassigned.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;

public abstract class DialogPhoneHasBindBinding extends ViewDataBinding {
  /**
   * dialogChangePhone and dialogLoginDirect are TextViews, so callers get click handling only
   * through View and TextView methods.
   */
  @NonNull
  public final TextView dialogChangePhone;

  @NonNull
  public final TextView dialogLoginDirect;

  @NonNull
  public final TextView dialogPriContent;

  @NonNull
  public final TextView dialogTitle;

  /**
   * A subclass must pass the views in exactly this order, since the parameters are all TextView
   * and a swap would still compile.
   */
  public DialogPhoneHasBindBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogChangePhone, TextView dialogLoginDirect, TextView dialogPriContent,
      TextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogChangePhone = dialogChangePhone;
    this.dialogLoginDirect = dialogLoginDirect;
    this.dialogPriContent = dialogPriContent;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public static DialogPhoneHasBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the shared component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent true the inflated root is added to parent at once.
   */
  @Deprecated
  @NonNull
  public static DialogPhoneHasBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogPhoneHasBindBinding>inflateInternal(inflater, R.layout.dialog_phone_has_bind, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent; the overload it calls uses a null parent and attachToParent false.
   */
  @NonNull
  public static DialogPhoneHasBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPhoneHasBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent leaves the root's XML layout params unresolved until the view is placed in a
    // container.
    return ViewDataBinding.<DialogPhoneHasBindBinding>inflateInternal(inflater, R.layout.dialog_phone_has_bind, null, false, component);
  }

  /**
   * Binds to a view already inflated from dialog_phone_has_bind instead of inflating a new one.
   */
  public static DialogPhoneHasBindBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPhoneHasBindBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view really came from dialog_phone_has_bind.
    return (DialogPhoneHasBindBinding)bind(component, view, R.layout.dialog_phone_has_bind);
  }
}
