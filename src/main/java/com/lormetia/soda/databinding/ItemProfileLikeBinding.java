/*
 * Wraps a ConstraintLayout behind the ViewBinding interface so callers obtain it through getRoot.
 */
package com.lormetia.soda.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemProfileLikeBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout root;

    /**
     * The covariant return type gives callers the ConstraintLayout itself, with no cast from View.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
