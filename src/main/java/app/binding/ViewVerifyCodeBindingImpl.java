/*
 * Binds the verify-code layout into 10 slots and keeps one dirty flag. When it is included in a
 * login screen, the parent binding invalidates it, checks its pending state and runs its pass
 * through executeBindingsOn. On its own it has no variables or observed fields, so executeBindings
 * just clears the flag.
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

public class ViewVerifyCodeBindingImpl extends ViewVerifyCodeBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1;

  public ViewVerifyCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 10 slots: the root at 0, background and digit pairs in 1 to 8, and tipTxt at 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  public ViewVerifyCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots alternate between background and digit field, e.g. bg2 is 3 and num2 is 4, so odd
    // indices from 1 to 7 are images and even indices from 2 to 8 are EditTexts.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (ImageView) bindings[3]
        , (ImageView) bindings[5]
        , (ImageView) bindings[7]
        , (EditText) bindings[2]
        , (EditText) bindings[4]
        , (EditText) bindings[6]
        , (EditText) bindings[8]
        , (TextView) bindings[9]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bg1, 1);
    sViewsWithIds.put(R.id.num1, 2);
    sViewsWithIds.put(R.id.bg2, 3);
    sViewsWithIds.put(R.id.num2, 4);
    sViewsWithIds.put(R.id.bg3, 5);
    sViewsWithIds.put(R.id.num3, 6);
    sViewsWithIds.put(R.id.bg4, 7);
    sViewsWithIds.put(R.id.num4, 8);
    // The tipTxt view fills the tvResend field.
    sViewsWithIds.put(R.id.tipTxt, 9);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Set to 1 here; a parent's invalidateAll also calls this, so the nested flag goes nonzero
        // along with the parent's.
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            // A parent's hasPendingBindings calls this, so a nonzero value here keeps the parent
            // pending.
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
