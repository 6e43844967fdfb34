/*
 * Holds typed references to the scanner screen's views (a ZBar scanning view, a plain background
 * view and two image views) and provides static factories that inflate scan_fragment_scan or wrap
 * an existing view. Overloads without a component delegate to the component-taking versions with
 * the default binding component, and those cast the base-class result to this type.
 */
package com.prinetra.common_work.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.prinetra.common_work.R;

@SuppressWarnings("unchecked")
public abstract class ScanFragmentScanBinding extends ViewDataBinding {
  @NonNull
  public final ImageView album;

  @NonNull
  public final View blackBg;

  @NonNull
  public final ImageView ivAlbum;

  @NonNull
  public final ZBarView zbarview;

  /**
   * Each final field is filled once, from the views resolved by the subclass constructor.
   */
  public ScanFragmentScanBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView album, View blackBg, ImageView ivAlbum, ZBarView zbarview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.album = album;
    this.blackBg = blackBg;
    this.ivAlbum = ivAlbum;
    this.zbarview = zbarview;
  }

  public static ScanFragmentScanBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ScanFragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanFragmentScanBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding the base class builds for the given view before the
    // cast.
    return (ScanFragmentScanBinding)bind(component, view, R.layout.scan_fragment_scan);
  }

  @Deprecated
  public static ScanFragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ScanFragmentScanBinding)inflateInternal(inflater, R.layout.scan_fragment_scan, root, attachToRoot, component);
  }

  @NonNull
  public static ScanFragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanFragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is returned unattached, and its layout
    // parameters are not applied from any container.
    return (ScanFragmentScanBinding)inflateInternal(inflater, R.layout.scan_fragment_scan, null, false, component);
  }
}
