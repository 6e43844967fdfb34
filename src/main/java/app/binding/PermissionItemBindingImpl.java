/*
 * Concrete binding for the permission row. mapBindings locates the root and three id-mapped views
 * in a four-slot array, and the constructor hands the three views to PermissionItemBinding.
 * Nothing is observed or bound, so the dirty flag only records whether invalidateAll has run since
 * the last executeBindings.
 */
package app.binding;

import android.view.View;

import com.prinetra.yyxyparents.R;

public class PermissionItemBindingImpl extends PermissionItemBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots follow these entries (icon 1, name 2, description 3), with slot 0 reserved for the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_perm_icon, 1);
        sViewsWithIds.put(R.id.tv_perm_name, 2);
        sViewsWithIds.put(R.id.tv_perm_desc, 3);
    }
    // views
    public final android.widget.LinearLayout rootLayout;

    public PermissionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 4 is the root plus the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public PermissionItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow the parent's parameter order, not slot order. tvPermDesc takes
        // bindings[3] and tvPermName takes bindings[2]; swapping them would put the name view in
        // the description field.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned. It replaces the all-ones initial flags with
        // 0x1 and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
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
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
