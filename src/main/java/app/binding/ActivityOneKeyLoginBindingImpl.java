/*
 * Binds the one-key login layout, whose tree mapBindings turns into 27 slots, including a nested
 * ViewVerifyCodeBinding for the included verify-code layout. The parent keeps two dirty bits: 0x2
 * for a full invalidation and 0x1 for a change reported by the nested binding. It forwards
 * invalidation, pending checks, the lifecycle owner and binding execution to lyVerifyCode so both
 * rebind together. No variables are stored, and executeBindings only clears the bits before
 * running the nested binding's pass.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.prinetra.yyxyparents.R;
import com.prinetra.yyxyparents.ui.customView.PhoneEditText;

public class ActivityOneKeyLoginBindingImpl extends ActivityOneKeyLoginBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * All bits set until the constructor's invalidateAll sets 0x2.
   */
  public long dirtyFlags = -1;

  public ActivityOneKeyLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 27 slots: the root at 0, the include at 1 and view ids 2 to 26.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }

  public ActivityOneKeyLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 1 as the local field count for the nested binding. Each slot index must match
    // sViewsWithIds, e.g. R.id.input_phone_num is 9 and goes to etPhone, and R.id.agree_or_not is
    // 13 and goes to ivProtocolCheck.
    super(bindingComponent, root, 1
        , (ImageView) bindings[13]
        , (ImageView) bindings[5]
        , (TextView) bindings[21]
        , (View) bindings[4]
        , (Button) bindings[24]
        , (Button) bindings[25]
        , (EditText) bindings[23]
        , (Button) bindings[26]
        , (ImageView) bindings[10]
        , (View) bindings[8]
        , (ConstraintLayout) bindings[22]
        , (TextView) bindings[15]
        , (View) bindings[6]
        , (PhoneEditText) bindings[9]
        , (TextView) bindings[20]
        , (ViewVerifyCodeBinding) bindings[1]
        , (TextView) bindings[17]
        , (TextView) bindings[19]
        , (TextView) bindings[11]
        , (LinearLayout) bindings[12]
        , (TextView) bindings[14]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[7]
        , (TextView) bindings[16]
        , (ImageView) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[18]
        );
    // Links lyVerifyCode to this binding so its rebind requests are routed through this parent.
    setContainedBinding(this.lyVerifyCode);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last because invalidateAll calls into lyVerifyCode, which must already be assigned.
    invalidateAll();
  }

  static {
    // The view_verify_code layout is included inside the root view as binding index 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(27);
    sIncludes.setIncludes(0, new String[] {"view_verify_code"}, new int[] {1}, new int[] {R.layout.view_verify_code});
    // View ids start at 2 because slots 0 and 1 hold the root and the include.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_bg, 2);
    sViewsWithIds.put(R.id.top_bg1, 3);
    sViewsWithIds.put(R.id.curtain, 4);
    sViewsWithIds.put(R.id.arrow_back, 5);
    sViewsWithIds.put(R.id.input_bg, 6);
    sViewsWithIds.put(R.id.tip_1, 7);
    sViewsWithIds.put(R.id.divider_line, 8);
    sViewsWithIds.put(R.id.input_phone_num, 9);
    sViewsWithIds.put(R.id.del_input, 10);
    sViewsWithIds.put(R.id.phone_input_tip, 11);
    sViewsWithIds.put(R.id.privacy_protocol_ll, 12);
    sViewsWithIds.put(R.id.agree_or_not, 13);
    sViewsWithIds.put(R.id.privacy_protocol_tv, 14);
    sViewsWithIds.put(R.id.get_verify_code_btn, 15);
    sViewsWithIds.put(R.id.tip_2, 16);
    sViewsWithIds.put(R.id.one_key_login, 17);
    sViewsWithIds.put(R.id.wechat, 18);
    sViewsWithIds.put(R.id.password, 19);
    sViewsWithIds.put(R.id.input_verify_tip1, 20);
    sViewsWithIds.put(R.id.code_has_sent, 21);
    sViewsWithIds.put(R.id.for_test, 22);
    sViewsWithIds.put(R.id.cus_phone, 23);
    sViewsWithIds.put(R.id.cus_btn, 24);
    sViewsWithIds.put(R.id.cus_logout_btn, 25);
    sViewsWithIds.put(R.id.cus_set_domain_btn, 26);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces rather than ORs the bits, so a full invalidation supersedes a pending nested
        // change, e.g. 0x1 becomes 0x2.
        dirtyFlags = 0x2L;
    }
    // Invalidates the nested binding too, so a full rebind refreshes both layouts.
    lyVerifyCode.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the nested binding counts as pending here, e.g. parent flags at 0 with
    // lyVerifyCode still dirty still return true.
    if (lyVerifyCode.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner to the nested binding too, so both follow the same lifecycle.
    lyVerifyCode.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the nested binding; any other id is ignored and returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeViewVerifyCode((ViewVerifyCodeBinding) object, fieldId);
    }
    return false;
  }

  public final boolean onChangeViewVerifyCode(ViewVerifyCodeBinding ViewVerifyCode, int fieldId) {
    // fieldId 0 means the whole object changed and adds 0x1, so after invalidateAll the flags go
    // from 0x2 to 0x3. Other field ids leave the flags alone and return false.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
    // Runs the nested binding's pending pass after clearing this one's flags, so one
    // executeBindings covers both.
    executeBindingsOn(lyVerifyCode);
  }
}
