/*
 * Meets the ViewBinding contract for a ConstraintLayout-rooted layout, and getRoot returns the
 * rootView field typed as ConstraintLayout.
 */
package com.lormetia.soda.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class SharePlaylistHorizontalContentLayoutBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
