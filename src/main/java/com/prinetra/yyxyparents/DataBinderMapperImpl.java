/*
 * Resolves view bindings for this module's layouts: a layout resource id becomes a small local id
 * through INTERNAL_LAYOUT_ID_LOOKUP, then the switch in getDataBinder checks the root view's tag
 * against the expected "layout/<name>_0" string and builds the matching binding class. getLayoutId
 * works the other way, from a tag string back to a resource id through InnerLayoutIdLookup.
 * convertBrIdToString names binding variable ids through InnerBrLookup. The two layout tables and
 * the switch must list the same layouts, or a layout resolves one way but not the other.
 * collectDependencies returns six mappers from other packages.
 */
package com.prinetra.yyxyparents;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.TipLayoutBinding;
import app.binding.LoginBinding;
import app.binding.ForgetPasswordBinding;
import app.binding.ActivityBindChildBindingImpl;
import app.binding.ActivityFrameBindingImpl;
import app.binding.ActivityPhoneLoginBindingImpl;
import app.binding.ActivityOneKeyLoginBindingImpl;
import app.binding.ViewErrorBindingImpl;
import app.binding.CameraErrorBindingImpl;
import app.binding.CameraOfflineBindingImpl;
import app.binding.PermissionBinding;
import app.binding.ImageBindingImpl;
import app.binding.PermissionItemBindingImpl;
import app.binding.PlayerLayoutBindingImpl;
import app.binding.PhoneLayoutBinding;
import app.binding.ForgetPasswordInputBinding;
import app.binding.ActivityChangePwdBindingImpl;
import app.binding.ViewVerifyCodeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout this mapper does not own, so no constant may be 0.
   */
  private static final int LAYOUT_ACTIVITYBINDINGFAIL = 1;

  private static final int LAYOUT_ACTIVITYLOGINACCOUNTPASSWORDLOGIN = 2;

  private static final int LAYOUT_ACTIVITYLOGINFORGETPASSWORD = 3;

  private static final int LAYOUT_ACTIVITYLOGINNOTBINDCHILD = 4;

  private static final int LAYOUT_ACTIVITYLOGINNOTBINDCHILDSCAN = 5;

  private static final int LAYOUT_ACTIVITYLOGINPHONEBIND = 6;

  private static final int LAYOUT_ACTIVITYLOGINPHONELOGIN = 7;

  private static final int LAYOUT_ACTIVITYNETWORKERROR = 8;

  private static final int LAYOUT_ACTIVITYSCHONLINE = 9;

  private static final int LAYOUT_ACTIVITYSPLASH = 10;

  private static final int LAYOUT_CAMERALAYOUTERROR = 11;

  private static final int LAYOUT_CAMERALAYOUTOFFLINE = 12;

  private static final int LAYOUT_DIALOGITEMPERMISSIONTIP = 13;

  private static final int LAYOUT_DIALOGPERMISSIONDECLARE = 14;

  private static final int LAYOUT_VIEWFORGETPASSWORDFIND = 15;

  private static final int LAYOUT_VIEWFORGETPASSWORDINPUT = 16;

  private static final int LAYOUT_VIEWFORGETPASSWORDSET = 17;

  private static final int LAYOUT_VIEWVERIFYCODE = 18;

  /**
   * Keyed by R.layout resource id and valued by the local ids above, with one entry per constant,
   * 18 in all, filled once in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(18);

  static {
    // Each resource id must appear only once here, since a repeated put would replace the earlier
    // local id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_binding_fail, LAYOUT_ACTIVITYBINDINGFAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_account_password_login, LAYOUT_ACTIVITYLOGINACCOUNTPASSWORDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_forget_password, LAYOUT_ACTIVITYLOGINFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_not_bind_child, LAYOUT_ACTIVITYLOGINNOTBINDCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_not_bind_child_scan, LAYOUT_ACTIVITYLOGINNOTBINDCHILDSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_phone_bind, LAYOUT_ACTIVITYLOGINPHONEBIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_phone_login, LAYOUT_ACTIVITYLOGINPHONELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_network_error, LAYOUT_ACTIVITYNETWORKERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sch_online, LAYOUT_ACTIVITYSCHONLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_layout_error, LAYOUT_CAMERALAYOUTERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.camera_layout_offline, LAYOUT_CAMERALAYOUTOFFLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_item_permission_tip, LAYOUT_DIALOGITEMPERMISSIONTIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_permission_declare, LAYOUT_DIALOGPERMISSIONDECLARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_forget_password_find, LAYOUT_VIEWFORGETPASSWORDFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_forget_password_input, LAYOUT_VIEWFORGETPASSWORDINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_forget_password_set, LAYOUT_VIEWFORGETPASSWORDSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_verify_code, LAYOUT_VIEWVERIFYCODE);
  }

  /**
   * Builds the binding for one inflated root view. Unknown layouts return null. Known layouts
   * require a tag, and a tag that does not match the expected string throws rather than falling
   * back.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_splash gives 10, and any id not put in the static block gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts this mapper owns, so views of other layouts may have no
      // tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag fails for every owned layout before the switch is reached.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBINDINGFAIL: {
          // The constant string comes first, so equals works with any tag object. A non-String tag
          // never matches and goes on to the throw.
          if ("layout/activity_binding_fail_0".equals(tag)) {
            // Binding class names do not follow layout names here: activity_binding_fail builds
            // TipLayoutBinding. Renaming either side means editing both the tag string and this
            // constructor.
            return new TipLayoutBinding(component, view);
          }
          // The message names the layout and echoes the received tag, which shows which root view
          // carried the wrong one.
          throw new IllegalArgumentException("The tag for activity_binding_fail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINACCOUNTPASSWORDLOGIN: {
          if ("layout/activity_login_account_password_login_0".equals(tag)) {
            return new LoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_account_password_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINFORGETPASSWORD: {
          if ("layout/activity_login_forget_password_0".equals(tag)) {
            return new ForgetPasswordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINNOTBINDCHILD: {
          if ("layout/activity_login_not_bind_child_0".equals(tag)) {
            return new ActivityBindChildBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_not_bind_child is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINNOTBINDCHILDSCAN: {
          if ("layout/activity_login_not_bind_child_scan_0".equals(tag)) {
            // The scan layout builds ActivityFrameBindingImpl, not a class named after the layout.
            return new ActivityFrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_not_bind_child_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINPHONEBIND: {
          if ("layout/activity_login_phone_bind_0".equals(tag)) {
            // activity_login_phone_bind builds ActivityPhoneLoginBindingImpl, while
            // activity_login_phone_login below builds ActivityOneKeyLoginBindingImpl.
            return new ActivityPhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_phone_bind is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINPHONELOGIN: {
          if ("layout/activity_login_phone_login_0".equals(tag)) {
            return new ActivityOneKeyLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_phone_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNETWORKERROR: {
          if ("layout/activity_network_error_0".equals(tag)) {
            return new ViewErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_network_error is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHONLINE: {
          if ("layout/activity_sch_online_0".equals(tag)) {
            return new PlayerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sch_online is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERALAYOUTERROR: {
          if ("layout/camera_layout_error_0".equals(tag)) {
            return new CameraErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_layout_error is invalid. Received: " + tag);
        }
        case  LAYOUT_CAMERALAYOUTOFFLINE: {
          if ("layout/camera_layout_offline_0".equals(tag)) {
            return new CameraOfflineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for camera_layout_offline is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGITEMPERMISSIONTIP: {
          if ("layout/dialog_item_permission_tip_0".equals(tag)) {
            return new PermissionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_item_permission_tip is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONDECLARE: {
          if ("layout/dialog_permission_declare_0".equals(tag)) {
            return new PermissionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_declare is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFORGETPASSWORDFIND: {
          if ("layout/view_forget_password_find_0".equals(tag)) {
            return new PhoneLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_forget_password_find is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFORGETPASSWORDINPUT: {
          if ("layout/view_forget_password_input_0".equals(tag)) {
            return new ForgetPasswordInputBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_forget_password_input is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWFORGETPASSWORDSET: {
          if ("layout/view_forget_password_set_0".equals(tag)) {
            // view_forget_password_set builds ActivityChangePwdBindingImpl, while the find and
            // input views above use PhoneLayoutBinding and ForgetPasswordInputBinding.
            return new ActivityChangePwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_forget_password_set is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVERIFYCODE: {
          if ("layout/view_verify_code_0".equals(tag)) {
            return new ViewVerifyCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_verify_code is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the local id is not positive or has no case, and null tells the caller that
    // this mapper has no binding for the layout.
    return null;
  }

  /**
   * Overload for a layout given as several root views. Null or empty input and unknown layouts
   * return null. For a known layout the first view must carry a tag, and even then null is
   * returned, because no case here builds a binding from several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    // Only views[0] is checked; the tags of the other views are never read.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Maps a root tag string back to its layout resource id. Example: "layout/activity_splash_0"
   * gives R.layout.activity_splash, while null or any unlisted string gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A missing key gives a null Integer, which becomes 0 before unboxing, so no
    // NullPointerException is thrown.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id: 0 gives "_all", 1 gives "showTitle", and any other id gives null,
   * as SparseArray.get does for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds six other mappers afresh on every call, so that layouts not owned here can be resolved
   * by them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the number of adds below; adding a dependency only grows the list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.ezvizsdk.DataBinderMapperImpl());
    result.add(new com.prinetra.baselibrary.hikvizsdk.DataBinderMapperImpl());
    result.add(new com.prinetra.common_work.DataBinderMapperImpl());
    result.add(new com.tornetec.besttimer.pluginwidget.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id-to-name table for binding variables, filled once when the class is first used.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "showTitle");
    }
  }

  /**
   * Tag-to-resource-id table for getLayoutId. Its keys must equal the tag strings tested in
   * getDataBinder, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(18);

    static {
      // Keys follow the pattern layout/<layout name>_0, the same strings the switch compares
      // against.
      sKeys.put("layout/activity_binding_fail_0", R.layout.activity_binding_fail);
      sKeys.put("layout/activity_login_account_password_login_0", R.layout.activity_login_account_password_login);
      sKeys.put("layout/activity_login_forget_password_0", R.layout.activity_login_forget_password);
      sKeys.put("layout/activity_login_not_bind_child_0", R.layout.activity_login_not_bind_child);
      sKeys.put("layout/activity_login_not_bind_child_scan_0", R.layout.activity_login_not_bind_child_scan);
      sKeys.put("layout/activity_login_phone_bind_0", R.layout.activity_login_phone_bind);
      sKeys.put("layout/activity_login_phone_login_0", R.layout.activity_login_phone_login);
      sKeys.put("layout/activity_network_error_0", R.layout.activity_network_error);
      sKeys.put("layout/activity_sch_online_0", R.layout.activity_sch_online);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/camera_layout_error_0", R.layout.camera_layout_error);
      sKeys.put("layout/camera_layout_offline_0", R.layout.camera_layout_offline);
      sKeys.put("layout/dialog_item_permission_tip_0", R.layout.dialog_item_permission_tip);
      sKeys.put("layout/dialog_permission_declare_0", R.layout.dialog_permission_declare);
      sKeys.put("layout/view_forget_password_find_0", R.layout.view_forget_password_find);
      sKeys.put("layout/view_forget_password_input_0", R.layout.view_forget_password_input);
      sKeys.put("layout/view_forget_password_set_0", R.layout.view_forget_password_set);
      sKeys.put("layout/view_verify_code_0", R.layout.view_verify_code);
    }
  }
}
