/*
 * Maps the history section's views into its parent's handles and keeps a single dirty bit. There
 * are no variables and no observed fields, so a rebind only clears that bit. Its container runs it
 * as one of its nested bindings.
 */
package com.lormetia.soda.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ProfileHistoryLayoutBindingImpl extends ProfileHistoryLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The root takes slot 0 and the other views go by id; for example 2131428135 goes to slot
        // 3, which the constructor casts to firstStack.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131428748, 1);
        sViewsWithIds.put(2131428747, 2);
        sViewsWithIds.put(2131428135, 3);
        sViewsWithIds.put(2131428723, 4);
        sViewsWithIds.put(2131428722, 5);
        sViewsWithIds.put(2131428136, 6);
        sViewsWithIds.put(2131428721, 7);
        sViewsWithIds.put(2131428720, 8);
        sViewsWithIds.put(2131428137, 9);
    }

    public ProfileHistoryLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, 0 to 9, matching the highest index cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ProfileHistoryLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since nothing is observed here; this is why onFieldChange has no
        // cases.
        super(bindingComponent, root, 0
            , (com.lormetia.soda.view.ImageStackView) bindings[3]
            , (com.lormetia.soda.view.ImageStackView) bindings[6]
            , (com.lormetia.soda.view.ImageStackView) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // firstLayout is slot 0, the root; its tag is cleared once mapped.
        this.firstLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0 and schedules a rebind; there are no nested bindings to cascade to.
     */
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
