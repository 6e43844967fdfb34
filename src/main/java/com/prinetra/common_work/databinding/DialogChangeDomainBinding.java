/*
 * Holds typed references to the thirteen views of the dialog_change_domain layout, and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Each overload without a component argument passes DataBindingUtil.getDefaultComponent() to the
 * matching overload that takes one. That overload hands R.layout.dialog_change_domain to
 * ViewDataBinding.inflateInternal or bind. A subclass fills the public final fields once, through
 * the constructor, so callers reach views such as releaseBtn or the tip32 field directly for the
 * life of the binding.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import com.prinetra.common_work.R;

public abstract class DialogChangeDomainBinding extends ViewDataBinding {
  /**
   * confirmBtn is typed as TextView rather than Button, so callers only get TextView methods on
   * it.
   */
  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final Button customBtn;

  @NonNull
  public final Button customBtn2;

  @NonNull
  public final Button devBtn;

  @NonNull
  public final Button releaseBtn;

  @NonNull
  public final Button testBtn;

  @NonNull
  public final TextView tip11;

  @NonNull
  public final TextView tip12;

  @NonNull
  public final TextView tip21;

  @NonNull
  public final TextView tip22;

  @NonNull
  public final TextView tip31;

  /**
   * tip32 is the only EditText here, so it is the one field callers can read typed input from;
   * tip11 to tip31 are plain TextViews.
   */
  @NonNull
  public final EditText tip32;

  @NonNull
  public final Button uatBtn;

  /**
   * Views arrive in a fixed parameter order that a subclass must match when casting from its
   * bindings array; _localFieldCount tells the base class how many observable fields to track.
   */
  public DialogChangeDomainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView confirmBtn, Button customBtn, Button customBtn2, Button devBtn, Button releaseBtn,
      Button testBtn, TextView tip11, TextView tip12, TextView tip21, TextView tip22,
      TextView tip31, EditText tip32, Button uatBtn) {
    // The base constructor runs first, as Java requires, and records the component and root view
    // before any field is stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmBtn = confirmBtn;
    this.customBtn = customBtn;
    this.customBtn2 = customBtn2;
    this.devBtn = devBtn;
    this.releaseBtn = releaseBtn;
    this.testBtn = testBtn;
    this.tip11 = tip11;
    this.tip12 = tip12;
    this.tip21 = tip21;
    this.tip22 = tip22;
    this.tip31 = tip31;
    this.tip32 = tip32;
    this.uatBtn = uatBtn;
  }

  @NonNull
  public static DialogChangeDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil.getDefaultComponent() as the component, so callers of the short form all get the same
    // shared component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * parent and attachToParent go straight to the inflater, so with attachToParent true the new
   * root is added to parent at once.
   */
  @Deprecated
  @NonNull
  public static DialogChangeDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<DialogChangeDomainBinding>inflateInternal(inflater, R.layout.dialog_change_domain, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent; the overload it calls expresses this as parent null and
   * attachToParent false.
   */
  @NonNull
  public static DialogChangeDomainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChangeDomainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the root's XML layout params are not resolved against any container
    // until the view is added somewhere.
    return ViewDataBinding.<DialogChangeDomainBinding>inflateInternal(inflater, R.layout.dialog_change_domain, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from dialog_change_domain instead of creating a new
   * one.
   */
  public static DialogChangeDomainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChangeDomainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from dialog_change_domain; the layout id is passed so the
    // base bind looks up a binding of this type.
    return (DialogChangeDomainBinding)bind(component, view, R.layout.dialog_change_domain);
  }
}
