/*
 * Exposes a MotionLayout as the root of a view binding; getRoot returns whatever rootLayout holds,
 * and no child views are bound.
 */
package com.lormetia.soda.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

public final class ProfileLikeTitleLayoutBinding implements ViewBinding {
  @NonNull
  private MotionLayout rootLayout;

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootLayout;
  }
}
