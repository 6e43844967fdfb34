/*
 * Gives typed access to the OK text, the tip text and the divider view of the dialog_code_error
 * layout, plus static factories to inflate it or bind an existing view. Overloads without a
 * component fetch DataBindingUtil.getDefaultComponent() and forward to the component-taking ones.
 * Those call ViewDataBinding.inflateInternal or bind with R.layout.dialog_code_error. A subclass
 * sets the three views once through the constructor.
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

public abstract class DialogCodeErrorBinding extends ViewDataBinding {
  /**
   * btnOk is typed as TextView, so only TextView methods are available on it.
   */
  @NonNull
  public final TextView btnOk;

  @NonNull
  public final TextView dialogTip;

  /**
   * dividerLine is a plain View with no text, so only View methods apply to it.
   */
  @NonNull
  public final View dividerLine;

  /**
   * The argument order must match the casts made from the subclass's bindings array.
   */
  public DialogCodeErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnOk, TextView dialogTip, View dividerLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOk = btnOk;
    this.dialogTip = dialogTip;
    this.dividerLine = dividerLine;
  }

  @NonNull
  public static DialogCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the shared component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent true the inflated root is added to parent immediately.
   */
  @Deprecated
  @NonNull
  public static DialogCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogCodeErrorBinding>inflateInternal(inflater, R.layout.dialog_code_error, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent; the overload it calls turns this into a null parent and
   * attachToParent false.
   */
  @NonNull
  public static DialogCodeErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCodeErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogCodeErrorBinding>inflateInternal(inflater, R.layout.dialog_code_error, null, false, component);
  }

  /**
   * Binds to a view already inflated from dialog_code_error rather than creating one.
   */
  public static DialogCodeErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCodeErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_code_error.
    return (DialogCodeErrorBinding)bind(component, view, R.layout.dialog_code_error);
  }
}
