/*
 * Exposes the title, content, agree and disagree text views of the dialog_privacy_agreement
 * layout, with static factories that inflate the layout or bind an existing view. Overloads
 * without a component pass DataBindingUtil.getDefaultComponent() to the component-taking
 * overloads. Those call ViewDataBinding.inflateInternal or bind with
 * R.layout.dialog_privacy_agreement. A subclass assigns the four final fields once through the
 * constructor.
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

public abstract class DialogPrivacyAgreementBinding extends ViewDataBinding {
  /**
   * dialogPriAgree and dialogPriDisagree are TextViews rather than Buttons, so only TextView
   * methods are available on them.
   */
  @NonNull
  public final TextView dialogPriAgree;

  @NonNull
  public final TextView dialogPriContent;

  @NonNull
  public final TextView dialogPriDisagree;

  @NonNull
  public final TextView dialogTitle;

  /**
   * All four view parameters are TextViews, so the subclass must keep this order; a swap would
   * still compile and bind the wrong view.
   */
  public DialogPrivacyAgreementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView dialogPriAgree, TextView dialogPriContent,
      TextView dialogPriDisagree, TextView dialogTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogPriAgree = dialogPriAgree;
    this.dialogPriContent = dialogPriContent;
    this.dialogPriDisagree = dialogPriDisagree;
    this.dialogTitle = dialogTitle;
  }

  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the shared component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToParent true the inflated root joins parent at once.
   */
  @Deprecated
  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogPrivacyAgreementBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent; the overload it calls uses a null parent and attachToParent false.
   */
  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogPrivacyAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the root's XML layout params are not resolved until the view is added to
    // a container.
    return ViewDataBinding.<DialogPrivacyAgreementBinding>inflateInternal(inflater, R.layout.dialog_privacy_agreement, null, false, component);
  }

  /**
   * Binds to a view already inflated from dialog_privacy_agreement rather than creating one.
   */
  public static DialogPrivacyAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPrivacyAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from dialog_privacy_agreement.
    return (DialogPrivacyAgreementBinding)bind(component, view, R.layout.dialog_privacy_agreement);
  }
}
