package com.lormetia.soda.databinding;

import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for a layout rooted at a TableLayout; getRoot returns that root view.
 */
public final class PlayListAuthorLayoutBinding implements ViewBinding {
  @NonNull
  private TableLayout rootView;

  @Override
  @NonNull
  public TableLayout getRoot() {
    return rootView;
  }
}
