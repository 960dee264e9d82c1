/*
 * Implements ViewBinding for a layout rooted in a LinearLayout, and getRoot returns the rootView
 * field.
 */
package com.lormetia.soda.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ShareSodaDailyFagmentBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
