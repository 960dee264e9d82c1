/*
 * Implements ViewBinding for a layout rooted in a FrameLayout, and getRoot returns the rootView
 * field.
 */
package com.lormetia.soda.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SharePlaylistHorizontalViewPagerBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
