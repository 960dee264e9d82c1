/*
 * Builds two-button confirmation dialogs from a title, a message and two click listeners, with
 * button labels taken from MediaStrings.
 */
package com.example.media.weight;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.example.media.MediaStrings;

public class DialogHelper {

    private DialogHelper() {

    }

    /**
     * Returns a fresh helper on every call; the class holds no state, so any instance works the
     * same.
     */
    public static DialogHelper getInstance() {
        return new DialogHelper();
    }

    /**
     * Creates the dialog but does not show it, so the caller must call show on the result; each
     * listener receives the dialog and the clicked button.
     */
    public AlertDialog buildConfirmDialog(@NonNull Context context,
                                          @NonNull String title,
                                          @NonNull String desc,
                                          @NonNull DialogInterface.OnClickListener negativeClick,
                                          @NonNull DialogInterface.OnClickListener positiveClick) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(desc)
                .setNegativeButton(MediaStrings.negativeButton, negativeClick)
                .setPositiveButton(MediaStrings.positiveButton, positiveClick)
                .create();


    }

}
