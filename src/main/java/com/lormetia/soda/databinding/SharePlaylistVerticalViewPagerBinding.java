/*
 * Implements ViewBinding for a FrameLayout-rooted layout, and getRoot hands back the rootView
 * field unchanged.
 */
package com.lormetia.soda.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SharePlaylistVerticalViewPagerBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
