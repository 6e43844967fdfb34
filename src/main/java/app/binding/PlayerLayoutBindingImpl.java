/*
 * Concrete binding for the player screen. A 29-slot bindings array holds the root, the status
 * container, the content frame, the two included layouts and 24 id-mapped views, and the
 * constructor casts each slot into the parent's fields. One long of dirty bits records changes:
 * setVisible sets 0x4 and invalidateAll sets 0x8. executeBindings copies and clears the word,
 * applies visibility to statusContainer when either bit is set, then runs the nested offline and
 * error bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also pass through to
 * both nested bindings.
 */
package app.binding;

import android.view.View;

import com.prinetra.yyxyparents.R;

public class PlayerLayoutBindingImpl extends PlayerLayoutBinding  {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 29 slots: 0 root, 1 status container, 2 content frame, 3 and 4 the included
        // layouts, 5 to 28 the id-mapped views.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(29);
        // the content frame (binding 2) hosts the offline and error layouts
        sIncludes.setIncludes(
            2,
            new String[] {"camera_layout_offline", "camera_layout_error"},
            new int[] {3, 4},
            new int[] {R.layout.camera_layout_offline, R.layout.camera_layout_error});
        // Ids start at slot 5 because lower slots are taken by the root, the two containers and
        // the includes.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.back_icon, 5);
        sViewsWithIds.put(R.id.title, 6);
        sViewsWithIds.put(R.id.layout_scale, 7);
        sViewsWithIds.put(R.id.player_layout, 8);
        sViewsWithIds.put(R.id.player_ui, 9);
        sViewsWithIds.put(R.id.tv_video_watermark, 10);
        sViewsWithIds.put(R.id.progress_bar, 11);
        sViewsWithIds.put(R.id.layout_operate_v, 12);
        sViewsWithIds.put(R.id.iv_video_sound_v, 13);
        sViewsWithIds.put(R.id.iv_video_fullscreen_v, 14);
        sViewsWithIds.put(R.id.layout_operate_h, 15);
        sViewsWithIds.put(R.id.iv_video_sound_h, 16);
        sViewsWithIds.put(R.id.iv_video_fullscreen_h, 17);
        sViewsWithIds.put(R.id.scaleTip, 18);
        sViewsWithIds.put(R.id.scaleTipPic, 19);
        sViewsWithIds.put(R.id.scaleTipText, 20);
        sViewsWithIds.put(R.id.info_layout, 21);
        sViewsWithIds.put(R.id.cl_openVoice, 22);
        sViewsWithIds.put(R.id.tv_className, 23);
        sViewsWithIds.put(R.id.cl_phone, 24);
        sViewsWithIds.put(R.id.open_time, 25);
        sViewsWithIds.put(R.id.tv_closeSch, 26);
        sViewsWithIds.put(R.id.tv_watchNum, 27);
        sViewsWithIds.put(R.id.tv_watchSee, 28);
    }
    // views
    public final android.widget.LinearLayout rootLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout statusContainer;

    public final android.widget.FrameLayout contentFrame;

    public PlayerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    public PlayerLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 reserves ids 0 and 1, matching the two cases in onFieldChange. The
        // casts pick slots by registration, e.g. cameraErrorBinding takes bindings[4] because
        // camera_layout_error was registered at index 4.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
            , (androidx.core.widget.NestedScrollView) bindings[21]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[12]
            , (com.tornetec.besttimer.pluginwidget.view.framelayout.FrameLayoutScale) bindings[7]
            , (CameraErrorBinding) bindings[4]
            , (CameraOfflineBinding) bindings[3]
            , (android.widget.TextView) bindings[25]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.ProgressBar) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[28]
            );
        // Registers the nested bindings with this one as their container, so their rebinds are
        // driven from this binding.
        setContainedBinding(cameraErrorBinding);
        setContainedBinding(cameraOfflineBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.statusContainer = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.statusContainer.setTag(null);
        this.contentFrame = (android.widget.FrameLayout) bindings[2];
        this.contentFrame.setTag(null);
        // invalidateAll must come after every field is set because it calls into both nested
        // bindings.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies inside the 0xc mask used in executeBindings, so a full invalidation
                // reapplies visibility. With visible still null, statusContainer becomes GONE.
                dirtyFlags = 0x8L;
        }
        // The nested bindings are invalidated too, and their pending state feeds
        // hasPendingBindings.
        cameraOfflineBinding.invalidateAll();
        cameraErrorBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either nested binding counts as pending here, since executeBindings runs
        // both.
        if (cameraOfflineBinding.hasPendingBindings()) {
            return true;
        }
        if (cameraErrorBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 1 is the id for visible, the same one passed to notifyPropertyChanged. Any other id
        // returns false.
        if (1 == variableId) {
            setVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVisible(Boolean Visible) {
        // The field is written before the flag, so the scheduled pass reads the new value.
        // notifyPropertyChanged(1) then tells observers of this binding that visible changed.
        this.visible = Visible;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included layouts get the same owner, so any lifecycle-aware observation inside them
        // follows this screen.
        cameraOfflineBinding.setLifecycleOwner(lifecycleOwner);
        cameraErrorBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the error binding and 1 is the offline binding; any other id yields
        // false.
        switch (localFieldId) {
            case 0 :
                return onErrorLayoutChanged((CameraErrorBinding) object, fieldId);
            case 1 :
                return onOfflineLayoutChanged((CameraOfflineBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onErrorLayoutChanged(CameraErrorBinding ErrorLayout, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks this binding dirty; other field ids return false and leave the
            // flags unchanged.
            case 0: {
                synchronized(this) {
                        // executeBindings runs both nested bindings on every pass, whatever bits
                        // 0x1 and 0x2 hold.
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onOfflineLayoutChanged(CameraOfflineBinding OfflineLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change made during this pass sets fresh bits
        // and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so the whole pass uses one value even if setVisible runs meanwhile.
        java.lang.Boolean visible = this.visible;
        // The 0 is used only when the 0xc test below passes, and then it has already been
        // replaced.
        int visibleViewGONE = 0;

        // 0xc covers 0x4 (setVisible) and 0x8 (invalidateAll). Example: after setVisible(true) the
        // copy is 0x4, 0x4 & 0xc is nonzero, and the container is set to VISIBLE.
        if ((dirtyFlags & 0xcL) != 0) {
                // safeUnbox turns null into false, so an unset visible hides the container.
                if (androidx.databinding.ViewDataBinding.safeUnbox(visible)) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            visibleViewGONE = androidx.databinding.ViewDataBinding.safeUnbox(visible) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.statusContainer.setVisibility(visibleViewGONE);
        }
        // The nested bindings run after the container's visibility is applied, on every pass.
        executeBindingsOn(cameraOfflineBinding);
        executeBindingsOn(cameraErrorBinding);
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cameraErrorBinding
        flag 1 (0x2L): cameraOfflineBinding
        flag 2 (0x4L): visible
        flag 3 (0x8L): null
        flag 4 (0x10L): visible ? View.VISIBLE : View.GONE
        flag 5 (0x20L): visible ? View.VISIBLE : View.GONE
    flag mapping end*/
}
