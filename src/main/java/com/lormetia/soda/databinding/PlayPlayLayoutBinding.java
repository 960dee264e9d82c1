package com.lormetia.soda.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout rooted at a MotionLayout; getRoot returns that root view.
 */
public final class PlayPlayLayoutBinding implements ViewBinding {
  @NonNull
  private MotionLayout rootView;

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }
}
