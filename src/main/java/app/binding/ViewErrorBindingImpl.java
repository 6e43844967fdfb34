/*
 * Binds the error layout into four slots: its constraint-layout root, icon, tip and refresh
 * button. A single dirty flag is set by invalidateAll and cleared by executeBindings, which does
 * nothing else.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyparents.R;

public class ViewErrorBindingImpl extends ViewErrorBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1;

  public ViewErrorBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root at 0, icon at 1, tip at 2 and refreshBtn at 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public ViewErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The Button in slot 3 is passed second to match the base constructor's order: icon,
    // refreshBtn, tip.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (Button) bindings[3]
        , (TextView) bindings[2]
        );
    // Kept here rather than in the base class; a root that is not a ConstraintLayout fails this
    // cast.
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(com.prinetra.yyxyparents.R.id.tip, 2);
    sViewsWithIds.put(com.prinetra.yyxyparents.R.id.refreshBtn, 3);
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // Returns false only after executeBindings has reset the flag to 0.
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
