/*
 * Callback that a picker list calls with the tapped view and its adapter position.
 */
package com.example.media;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * A tap on the item at [position] of a picker list.
 */
public interface OnItemClickListener {
    void onItemClick(@NonNull View view, int position);
}
