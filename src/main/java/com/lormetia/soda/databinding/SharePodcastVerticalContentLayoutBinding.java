/*
 * Meets the ViewBinding contract for a ConstraintLayout-rooted layout, and getRoot hands back the
 * rootView field as that type.
 */
package com.lormetia.soda.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SharePodcastVerticalContentLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
