package com.lormetia.soda.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lormetia.soda.view.ContentPaymentTextView;

/**
 * Binding for a layout whose root is itself a ContentPaymentTextView; getRoot returns that view.
 */
public final class PaymentContentSpanBinding implements ViewBinding {
  @NonNull
  private ContentPaymentTextView rootView;

  @Override
  @NonNull
  public ContentPaymentTextView getRoot() {
    return rootView;
  }
}
