/*
 * Wraps a LinearLayout behind the ViewBinding interface, returned from getRoot.
 */
package com.lormetia.soda.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PlayChatMenuPopBinding implements ViewBinding {

    @NonNull
    private LinearLayout root;

    /**
     * Narrows the View return type to LinearLayout, so callers need no cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
