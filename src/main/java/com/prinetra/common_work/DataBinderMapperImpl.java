/*
 * Maps this module's data-binding layouts to their generated binding classes. A layout resource id
 * is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a small local constant, then the root
 * view's tag confirms the layout before a binding is built. getLayoutId goes the other way, from
 * tag string to resource id, and convertBrIdToString turns BR ids into names. collectDependencies
 * lists the mappers of three other modules next to this one.
 */
package com.prinetra.common_work;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.common_work.databinding.DialogChangeDomainBindingImpl;
import com.prinetra.common_work.databinding.DialogCodeErrorBindingImpl;
import com.prinetra.common_work.databinding.DialogPhoneHasBindBindingImpl;
import com.prinetra.common_work.databinding.DialogPrivacyAgreementBindingImpl;
import com.prinetra.common_work.databinding.DialogQrCodePositionBindingImpl;
import com.prinetra.common_work.databinding.LayoutAudioRecordBindingImpl;
import com.prinetra.common_work.databinding.ScanFragmentScanBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an unknown key. A result of 0
   * therefore means "not one of this module's layouts".
   */
  private static final int LAYOUT_DIALOGCHANGEDOMAIN = 1;

  private static final int LAYOUT_DIALOGCODEERROR = 2;

  private static final int LAYOUT_DIALOGPHONEHASBIND = 3;

  private static final int LAYOUT_DIALOGPRIVACYAGREEMENT = 4;

  private static final int LAYOUT_DIALOGQRCODEPOSITION = 5;

  private static final int LAYOUT_LAYOUTAUDIORECORD = 6;

  private static final int LAYOUT_SCANFRAGMENTSCAN = 7;

  /**
   * The capacity of 7 matches the seven layouts registered below, but it is only an initial size.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_domain, LAYOUT_DIALOGCHANGEDOMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_code_error, LAYOUT_DIALOGCODEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_phone_has_bind, LAYOUT_DIALOGPHONEHASBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_privacy_agreement, LAYOUT_DIALOGPRIVACYAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_qr_code_position, LAYOUT_DIALOGQRCODEPOSITION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_audio_record, LAYOUT_LAYOUTAUDIORECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scan_fragment_scan, LAYOUT_SCANFRAGMENTSCAN);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.DataBinderMapperImpl());
    result.add(new com.tornetec.besttimer.pluginwidget.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Returns null for an id that BR does not declare.
    return InnerBrLookup.sKeys.get(id);
  }

  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layoutId that was never registered gives 0 here, skips the switch and ends in the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is the string that data binding writes on a layout root, such as
      // "layout/dialog_code_error_0". A view without a tag cannot be matched, so this is an error
      // rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGCHANGEDOMAIN: {
          // Each layout accepts exactly one tag string. Any other tag, for example one with a
          // different suffix, throws instead of falling through to null.
          if ("layout/dialog_change_domain_0".equals(tag)) {
            return new DialogChangeDomainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_domain is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCODEERROR: {
          if ("layout/dialog_code_error_0".equals(tag)) {
            return new DialogCodeErrorBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_code_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPHONEHASBIND: {
          if ("layout/dialog_phone_has_bind_0".equals(tag)) {
            return new DialogPhoneHasBindBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_phone_has_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRIVACYAGREEMENT: {
          if ("layout/dialog_privacy_agreement_0".equals(tag)) {
            return new DialogPrivacyAgreementBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_privacy_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGQRCODEPOSITION: {
          if ("layout/dialog_qr_code_position_0".equals(tag)) {
            return new DialogQrCodePositionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_qr_code_position is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAUDIORECORD: {
          if ("layout/layout_audio_record_0".equals(tag)) {
            return new LayoutAudioRecordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record is invalid. Received: " + tag);
        }
        case  LAYOUT_SCANFRAGMENTSCAN: {
          if ("layout/scan_fragment_scan_0".equals(tag)) {
            return new ScanFragmentScanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for scan_fragment_scan is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and a tag missing from InnerLayoutIdLookup both give 0, the same "not found"
    // value the layout lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(
      DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This is the multi-root overload, and the tag is read from the first view only. With no views
    // there is nothing to read, so it returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. For a registered layout this overload passes the tag check and
      // then returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * The keys mirror the constants declared in BR: 0 is "_all" and 1 is "showTitle".
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "showTitle");
    }

    private InnerBrLookup() {
    }
  }

  /**
   * This is the inverse of the tag checks in getDataBinder: each tag maps to its layout's resource
   * id. HashMap.get gives null for an unlisted tag, which getLayoutId turns into 0.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/dialog_change_domain_0", R.layout.dialog_change_domain);
      sKeys.put("layout/dialog_code_error_0", R.layout.dialog_code_error);
      sKeys.put("layout/dialog_phone_has_bind_0", R.layout.dialog_phone_has_bind);
      sKeys.put("layout/dialog_privacy_agreement_0", R.layout.dialog_privacy_agreement);
      sKeys.put("layout/dialog_qr_code_position_0", R.layout.dialog_qr_code_position);
      sKeys.put("layout/layout_audio_record_0", R.layout.layout_audio_record);
      sKeys.put("layout/scan_fragment_scan_0", R.layout.scan_fragment_scan);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
