/*
 * Binds a phone-number login layout to the PhoneBindBinding fields, mapping 14 slots with the
 * verify-code layout included as a nested binding at slot 1. It works like the one-key login
 * binding. Bit 0x2 marks a full invalidation and bit 0x1 marks a whole-object change of the nested
 * binding. Invalidation, pending checks, the lifecycle owner and execution all reach lyVerifyCode
 * too.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.prinetra.yyxyparents.R;
import com.prinetra.yyxyparents.ui.customView.PhoneEditText;

public class ActivityPhoneLoginBindingImpl extends PhoneBindBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public long dirtyFlags = -1;

  public ActivityPhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 14 slots: the root at 0, the include at 1 and view ids 2 to 13.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  public ActivityPhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order follows the PhoneBindBinding constructor, e.g. R.id.del_input is 10 and goes to
    // imgPhoneClear, and R.id.input_phone_num is 9 and goes to editPhone.
    super(bindingComponent, root, 1
        , (ImageView) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[13]
        , (ImageView) bindings[10]
        , (View) bindings[8]
        , (TextView) bindings[11]
        , (View) bindings[6]
        , (PhoneEditText) bindings[9]
        , (TextView) bindings[12]
        , (ViewVerifyCodeBinding) bindings[1]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[7]
        , (ImageView) bindings[2]
        );
    // Registers lyVerifyCode as contained in this binding before invalidateAll touches it.
    setContainedBinding(this.lyVerifyCode);
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Needs lyVerifyCode to be non-null; the base constructor above assigns it.
    invalidateAll();
  }

  static {
    // The view_verify_code layout is included inside the root view as binding index 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(14);
    // The layout id lets mapBindings build the included view's binding, which the constructor then
    // casts to ViewVerifyCodeBinding.
    sIncludes.setIncludes(0, new String[] {"view_verify_code"}, new int[] {1}, new int[] {R.layout.view_verify_code});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_bg, 2);
    sViewsWithIds.put(R.id.bind_tip1, 3);
    sViewsWithIds.put(R.id.bind_tip2, 4);
    sViewsWithIds.put(R.id.arrow_back, 5);
    sViewsWithIds.put(R.id.input_bg, 6);
    sViewsWithIds.put(R.id.tip_1, 7);
    sViewsWithIds.put(R.id.divider_line, 8);
    sViewsWithIds.put(R.id.input_phone_num, 9);
    sViewsWithIds.put(R.id.del_input, 10);
    sViewsWithIds.put(R.id.get_verify_code_btn, 11);
    sViewsWithIds.put(R.id.input_verify_tip1, 12);
    sViewsWithIds.put(R.id.code_has_sent, 13);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any 0x1 left by a nested change, e.g. 0x1 becomes 0x2.
        dirtyFlags = 0x2L;
    }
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
    // A dirty nested binding keeps this one pending even when its own flags are 0.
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
    // Gives the nested binding the same owner so both follow one lifecycle.
    lyVerifyCode.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewVerifyCode((ViewVerifyCodeBinding) object, fieldId);
    }
    return false;
  }

  public final boolean onChangeViewVerifyCode(ViewVerifyCodeBinding ViewVerifyCode, int fieldId) {
    // Only a whole-object change (fieldId 0) sets bit 0x1 and returns true.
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
    // Because the flags are cleared first and lyVerifyCode's pass runs next, one call here also
    // executes the nested binding's pending work.
    executeBindingsOn(lyVerifyCode);
  }
}
