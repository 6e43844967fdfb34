/*
 * Binds the permission prompt layout. Four views with ids go to slots 1 to 4, and mapBindings
 * fills a five-slot array with the root at slot 0. The constructor passes the views to
 * PermissionBaseBinding and keeps the root FrameLayout in its own field. With nothing observed,
 * the single dirty bit only records whether a pass is still due.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetra.yyxyparents.R;

public class PermissionBinding extends PermissionBaseBinding  {
	
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tv_perm_title, 1);
        sViewsWithIds.put(R.id.tv_perm_tip, 2);
        sViewsWithIds.put(R.id.rv_perm_list, 3);
        sViewsWithIds.put(R.id.tv_agree, 4);
    }
    // views
    public final FrameLayout rootLayout;

    public PermissionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base-class order differs from slot order: rv_perm_list in slot 3 comes first as
        // recyclerView, and tv_perm_title in slot 1 comes last as titleText.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Assigned after super returns because the base class has no root field; the root's tag is
        // then cleared and replaced by this binding's root tag.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
