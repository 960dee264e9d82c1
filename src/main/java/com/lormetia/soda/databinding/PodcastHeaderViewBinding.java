/*
 * Abstract data binding that exposes a CardView, an ImageView and a TextView from one layout as
 * public final fields. Its constructor forwards the binding component, root and local field count
 * to ViewDataBinding before storing the views.
 */
package com.lormetia.soda.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class PodcastHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final CardView coverCard;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView contentPaymentTab;

  /**
   * The parameter order puts contentPaymentTab before coverImage, so arguments must be passed in
   * this order and not in the order the fields are declared.
   */
  protected PodcastHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView coverCard, TextView contentPaymentTab, ImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverCard = coverCard;
    this.contentPaymentTab = contentPaymentTab;
    this.coverImage = coverImage;
  }
}
