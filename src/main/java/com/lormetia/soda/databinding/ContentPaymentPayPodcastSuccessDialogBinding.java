/*
 * Exposes the two views of the podcast payment success dialog layout that carry ids as final
 * fields. Callers reach them in one of two ways: inflate a new tree from the layout, or bind a
 * tree that already exists. Each overload without a component argument forwards to its deprecated
 * twin, passing DataBindingUtil.getDefaultComponent(). Those twins hand the layout id to
 * ViewDataBinding, which returns the concrete subclass.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * Data binding base for R.layout.content_payment_pay_podcast_success_dialog: the views that have an id, filled by ContentPaymentPayPodcastSuccessDialogBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class ContentPaymentPayPodcastSuccessDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout avatarFrame;

  @NonNull
  public final ImageView coverImage;

  /**
   * Only the subclass calls this, passing views it has already pulled from the mapped tree.
   * _localFieldCount is the number of observable fields the binding tracks, and the subclass
   * passes 0.
   */
  protected ContentPaymentPayPodcastSuccessDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout avatarFrame,
      ImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarFrame = avatarFrame;
    this.coverImage = coverImage;
  }

  @NonNull
  public static ContentPaymentPayPodcastSuccessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // A non-null root supplies layout params for the inflated tree. attachToRoot true also adds
    // the tree to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentPaymentPayPodcastSuccessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ContentPaymentPayPodcastSuccessDialogBinding>inflateInternal(inflater, R.layout.content_payment_pay_podcast_success_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ContentPaymentPayPodcastSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ContentPaymentPayPodcastSuccessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the tree comes back detached and without parent
    // layout params. The caller must attach getRoot() somewhere itself.
    return ViewDataBinding.<ContentPaymentPayPodcastSuccessDialogBinding>inflateInternal(inflater, R.layout.content_payment_pay_podcast_success_dialog, null, false, component);
  }

  public static ContentPaymentPayPodcastSuccessDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ContentPaymentPayPodcastSuccessDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view is the root of a tree inflated from this layout, since the
    // lookup goes by this layout id.
    return (ContentPaymentPayPodcastSuccessDialogBinding)bind(component, view, R.layout.content_payment_pay_podcast_success_dialog);
  }
}
