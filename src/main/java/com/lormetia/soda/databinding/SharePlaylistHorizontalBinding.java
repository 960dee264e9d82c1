/*
 * Implements ViewBinding for a layout rooted in a ScrollView, and getRoot returns the rootView
 * field.
 */
package com.lormetia.soda.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SharePlaylistHorizontalBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
