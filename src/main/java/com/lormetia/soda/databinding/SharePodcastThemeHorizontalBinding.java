/*
 * Implements ViewBinding for a ScrollView-rooted layout, and getRoot hands back the rootView field
 * unchanged.
 */
package com.lormetia.soda.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SharePodcastThemeHorizontalBinding implements ViewBinding {
  @NonNull
  private ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
