/*
 * Binds the change-password layout by mapping the inflated tree into 13 slots and handing each
 * slot, cast to its view type, to the base constructor in parameter order. It tracks only a dirty
 * flag: invalidateAll sets it and asks for a rebind, hasPendingBindings reports it, and
 * executeBindings clears it. setVariable stores nothing and onFieldChange ignores every change.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyparents.R;

public class ActivityChangePwdBindingImpl extends ActivityChangePwdBinding {
  /**
   * Null, so this layout maps no nested bindings.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  /**
   * All bits set at first; the constructor's invalidateAll replaces it with 1.
   */
  public long dirtyFlags = -1;

  public ActivityChangePwdBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 13 slots: the root at 0 and ids 1 to 12 from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  public ActivityChangePwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow sViewsWithIds, e.g. R.id.input_pwd_first is 6 and goes to inputPwdFirst, and
    // R.id.save_new_pwd is 12 and goes to saveNewPwd.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (EditText) bindings[6]
        , (View) bindings[4]
        , (EditText) bindings[10]
        , (View) bindings[8]
        , (TextView) bindings[12]
        , (ImageView) bindings[7]
        , (ImageView) bindings[11]
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[9]
        );
    // rootLayout was already set by the base constructor from slot 0, so it is usable here.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tip_1, 1);
    sViewsWithIds.put(R.id.tip_2, 2);
    sViewsWithIds.put(R.id.tip_3, 3);
    sViewsWithIds.put(R.id.input_pwd_first_bg, 4);
    sViewsWithIds.put(R.id.tip_pwd_first, 5);
    sViewsWithIds.put(R.id.input_pwd_first, 6);
    sViewsWithIds.put(R.id.show_pwd_first, 7);
    sViewsWithIds.put(R.id.input_pwd_second_bg, 8);
    sViewsWithIds.put(R.id.tip_pwd_second, 9);
    sViewsWithIds.put(R.id.input_pwd_second, 10);
    sViewsWithIds.put(R.id.show_pwd_second, 11);
    sViewsWithIds.put(R.id.save_new_pwd, 12);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    // requestRebind schedules a later pass instead of rebinding immediately, so several
    // invalidations before the next frame cost one pass.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
