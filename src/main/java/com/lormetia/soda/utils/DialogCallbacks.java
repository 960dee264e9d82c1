/*
 * Two-button dialog callback; onCancel defaults to doing nothing, so an implementation only needs
 * onConfirm.
 */
package com.lormetia.soda.utils;

import android.view.View;

/**
 * Callbacks of the confirm dialog shown by {@link DialogUtil}.
 */
public class DialogCallbacks {

    public interface DialogCallback {
        void onConfirm(View view);

        default void onCancel(View view) {
        }
    }
}
