/*
 * Binds the bind-child layout by mapping the inflated view tree into a 12-slot array and casting
 * each slot into the matching base-class field. Its only state is a single dirty flag. setVariable
 * stores nothing and onFieldChange ignores every change, so a rebind only clears that flag. The
 * flag makes the runtime see a pending pass after construction and after invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyparents.R;

public class ActivityBindChildBindingImpl extends ActivityBindChildBinding {
  /**
   * Null, so mapBindings builds no nested bindings for this layout.
   */
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * Maps each view id to its slot in the bindings array; slot 0 is left for the root, which
   * mapBindings finds by its tag.
   */
  public static final SparseIntArray sViewsWithIds;

  public final ConstraintLayout rootLayout;

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 1, and any nonzero
   * value means a rebind is pending.
   */
  public long dirtyFlags = -1;

  public ActivityBindChildBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 12 is the array size: slot 0 for the root plus slots 1 to 11 from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }

  public ActivityBindChildBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot indices must match sViewsWithIds, e.g. R.id.top_bg is put at 1 and bindings[1] goes to
    // topBg; a layout view of another type fails its cast here at construction.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        , (CardView) bindings[6]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        , (ImageView) bindings[1]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[11]
        , (ImageView) bindings[3]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    // Clears the tag used to find the root during mapping; setRootTag then attaches this binding
    // to the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.top_bg, 1);
    sViewsWithIds.put(R.id.arrow_back, 2);
    sViewsWithIds.put(R.id.warming, 3);
    sViewsWithIds.put(R.id.tip_1, 4);
    sViewsWithIds.put(R.id.tip2, 5);
    sViewsWithIds.put(R.id.card, 6);
    sViewsWithIds.put(R.id.txt1, 7);
    sViewsWithIds.put(R.id.txt2, 8);
    sViewsWithIds.put(R.id.bind_child_manual, 9);
    sViewsWithIds.put(R.id.bind_child_by_scan, 10);
    sViewsWithIds.put(R.id.use_other_phone_to_login, 11);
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
        // True from construction until executeBindings runs, because invalidateAll sets 1 and
        // executeBindings sets 0.
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    // Nothing is stored for any id, yet the result reports the variable as set.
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
