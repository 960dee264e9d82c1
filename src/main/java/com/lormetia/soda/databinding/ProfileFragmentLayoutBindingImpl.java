/*
 * Wires the profile fragment's view tree into the typed handles of its parent class and drives
 * rebinding of its five nested data bindings. mapBindings walks the root once, using the static
 * include and id tables to fill a 23-slot array, and the private constructor casts each slot into
 * a field. Dirty bits track which nested bindings changed. invalidateAll, hasPendingBindings,
 * setLifecycleOwner and executeBindings each fan out to the same five children, while the
 * listeners section, a plain view binding, stays outside that cycle.
 */
package com.lormetia.soda.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.R;

public class ProfileFragmentLayoutBindingImpl extends ProfileFragmentLayoutBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized for the same 23 slots that mapBindings fills in the public constructor.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(23);
        // Layouts included inside the view at slot 1 land in slots 6, 7 and 8, in the order their
        // names are listed; the third array gives their layout resource ids.
        sIncludes.setIncludes(1, 
            new String[] {"profile_desc_layout", "profile_podcast_content", "profile_history_layout"},
            new int[] {6, 7, 8},
            new int[] {2131624368, 2131624380, 2131624370});
        // Layouts included inside the view at slot 2 land in slots 4 and 5, in the same listed
        // order.
        sIncludes.setIncludes(2, 
            new String[] {"profile_normal_header", "profile_podcast_header"},
            new int[] {4, 5},
            new int[] {2131624376, 2131624381});
        // Each entry sends the view carrying that id to the given slot; for example the view with
        // id 2131428294 goes to slot 10, which the constructor casts to contentLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131428725, 3);
        sViewsWithIds.put(R.id.scrollView, 9);
        sViewsWithIds.put(2131428294, 10);
        sViewsWithIds.put(2131428295, 11);
        sViewsWithIds.put(2131429259, 12);
        sViewsWithIds.put(2131429461, 13);
        sViewsWithIds.put(2131428760, 14);
        sViewsWithIds.put(2131428761, 15);
        sViewsWithIds.put(2131427525, 16);
        sViewsWithIds.put(2131428728, 17);
        sViewsWithIds.put(2131428759, 18);
        sViewsWithIds.put(2131428732, 19);
        sViewsWithIds.put(2131428727, 20);
        sViewsWithIds.put(2131428733, 21);
        sViewsWithIds.put(2131428917, 22);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView5;

    public ProfileFragmentLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Passing 23 gives an array with slots 0 to 22, covering the highest index read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ProfileFragmentLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the local field count, one observed slot per nested data binding, matching cases 0
        // to 4 in onFieldChange. Slot 3 is a plain view, so the listeners section is built here
        // through its view binding's bind; if slot 3 is null the field gets null, and a failed
        // lookup inside bind throws.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[16]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.lormetia.soda.databinding.ProfileDescLayoutBinding) bindings[6]
            , (com.lormetia.soda.databinding.ProfileHistoryLayoutBinding) bindings[8]
            , bindings[3] != null ? com.lormetia.soda.databinding.ProfileListenersLayoutBinding.bind((android.view.View) bindings[3]) : null
            , (android.widget.FrameLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[17]
            , (com.lormetia.soda.databinding.ProfileNormalHeaderBinding) bindings[4]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.ImageView) bindings[21]
            , (com.lormetia.soda.databinding.ProfilePodcastContentBinding) bindings[7]
            , (com.lormetia.soda.databinding.ProfilePodcastHeaderBinding) bindings[5]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (com.lormetia.soda.view.RewardAnimatorView) bindings[22]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (com.lormetia.soda.view.tablayout.SlidingScaleTabLayout) bindings[12]
            , (com.lormetia.soda.view.CustomViewPager) bindings[13]
            );
        // Slots 0, 1 and 2 are held privately rather than exposed; each view's tag is cleared once
        // it has been mapped.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[2];
        this.mboundView5.setTag(null);
        // Registers each nested data binding with this one as container; the listeners binding is
        // not a data binding and is not registered.
        setContainedBinding(this.descLayout);
        setContainedBinding(this.historyLayout);
        setContainedBinding(this.normalHeaderLayout);
        setContainedBinding(this.podcastContentLayout);
        setContainedBinding(this.podcastHeaderLayout);
        // Stores this binding on the root view so it can be looked up from the root later.
        setRootTag(root);
        // Runs last, after every field and contained binding is set, because it touches all five
        // children and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        normalHeaderLayout.invalidateAll();
        podcastHeaderLayout.invalidateAll();
        descLayout.invalidateAll();
        podcastContentLayout.invalidateAll();
        historyLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (normalHeaderLayout.hasPendingBindings()) {
            return true;
        }
        if (podcastHeaderLayout.hasPendingBindings()) {
            return true;
        }
        if (descLayout.hasPendingBindings()) {
            return true;
        }
        if (podcastContentLayout.hasPendingBindings()) {
            return true;
        }
        if (historyLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        normalHeaderLayout.setLifecycleOwner(lifecycleOwner);
        podcastHeaderLayout.setLifecycleOwner(lifecycleOwner);
        descLayout.setLifecycleOwner(lifecycleOwner);
        podcastContentLayout.setLifecycleOwner(lifecycleOwner);
        historyLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeDescLayout((com.lormetia.soda.databinding.ProfileDescLayoutBinding) object, fieldId);
            case 1 :
                return onChangePodcastContentLayout((com.lormetia.soda.databinding.ProfilePodcastContentBinding) object, fieldId);
            case 2 :
                return onChangeHistoryLayout((com.lormetia.soda.databinding.ProfileHistoryLayoutBinding) object, fieldId);
            case 3 :
                return onChangeNormalHeaderLayout((com.lormetia.soda.databinding.ProfileNormalHeaderBinding) object, fieldId);
            case 4 :
                return onChangePodcastHeaderLayout((com.lormetia.soda.databinding.ProfilePodcastHeaderBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 counts as a change: it sets bit 0 (flags |= 0x1) and returns true, while any
     * other fieldId leaves the flags untouched and returns false.
     */
    private boolean onChangeDescLayout(com.lormetia.soda.databinding.ProfileDescLayoutBinding DescLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as onChangeDescLayout, using bit 1 (0x2).
     */
    private boolean onChangePodcastContentLayout(com.lormetia.soda.databinding.ProfilePodcastContentBinding PodcastContentLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, using bit 2 (0x4).
     */
    private boolean onChangeHistoryLayout(com.lormetia.soda.databinding.ProfileHistoryLayoutBinding HistoryLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, using bit 3 (0x8).
     */
    private boolean onChangeNormalHeaderLayout(com.lormetia.soda.databinding.ProfileNormalHeaderBinding NormalHeaderLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule, using bit 4 (0x10).
     */
    private boolean onChangePodcastHeaderLayout(com.lormetia.soda.databinding.ProfilePodcastHeaderBinding PodcastHeaderLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(normalHeaderLayout);
        executeBindingsOn(podcastHeaderLayout);
        executeBindingsOn(descLayout);
        executeBindingsOn(podcastContentLayout);
        executeBindingsOn(historyLayout);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): descLayout
        flag 1 (0x2L): podcastContentLayout
        flag 2 (0x4L): historyLayout
        flag 3 (0x8L): normalHeaderLayout
        flag 4 (0x10L): podcastHeaderLayout
        flag 5 (0x20L): null
    flag mapping end*/
}
