/*
 * Gives typed access to the six id-bearing views of content_payment_pay_podcast_dialog as final
 * fields. Four inflate overloads and two bind overloads all end in the ViewDataBinding helpers
 * with this layout's id. The ones without a component use DataBindingUtil's default.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * Data binding base for R.layout.content_payment_pay_podcast_dialog: the views that have an id, filled by ContentPaymentPayPodcastDialogBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class ContentPaymentPayPodcastDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView payWx;

  @NonNull
  public final TextView payAlipay;

  /**
   * The view parameters follow the slot order of the bindings array, from slot 1 (avatarFrame) to
   * slot 6 (payAlipay).
   */
  protected ContentPaymentPayPodcastDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout avatarFrame,
      ImageView coverImage,
      TextView titleText,
      TextView priceText,
      TextView payWx,
      TextView payAlipay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarFrame = avatarFrame;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.priceText = priceText;
    this.payWx = payWx;
    this.payAlipay = payAlipay;
  }

  @NonNull
  public static ContentPaymentPayPodcastDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentPaymentPayPodcastDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentPaymentPayPodcastDialogBinding>inflateInternal(inflater, R.layout.content_payment_pay_podcast_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ContentPaymentPayPodcastDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null root, no attaching and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentPaymentPayPodcastDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The root comes back unattached to any parent.
    return ViewDataBinding.<ContentPaymentPayPodcastDialogBinding>inflateInternal(inflater, R.layout.content_payment_pay_podcast_dialog, null, false, component);
  }

  public static ContentPaymentPayPodcastDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentPaymentPayPodcastDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here tells the helper which binding to build for the given root view.
    return (ContentPaymentPayPodcastDialogBinding)bind(component, view, R.layout.content_payment_pay_podcast_dialog);
  }
}
