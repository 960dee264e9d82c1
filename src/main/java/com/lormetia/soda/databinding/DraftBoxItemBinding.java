/*
 * Gives typed access to the eight views with ids in R.layout.draft_box_item, plus the static ways
 * to obtain a DraftBoxItemBinding. The inflate overloads inflate the layout and bind it in one
 * step through ViewDataBinding.inflateInternal. bind wraps a view tree that was already inflated
 * from this layout. Each overload without a component argument forwards
 * DataBindingUtil.getDefaultComponent() to the overload that takes one. The fields are final and
 * set once, by the constructor that DraftBoxItemBindingImpl calls with the views mapBindings
 * found.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * Data binding base for R.layout.draft_box_item: the views that have an id, filled by DraftBoxItemBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class DraftBoxItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView coverView;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView placeholderIcon;

  @NonNull
  public final View selectBackground;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView lengthText;

  @NonNull
  public final TextView timeText;

  /**
   * Arguments are positional: DraftBoxItemBindingImpl passes bindings[1] through bindings[8] in
   * this order, so any reordering here must be matched there.
   */
  protected DraftBoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverView,
      ImageView playIcon,
      ImageView placeholderIcon,
      View selectBackground,
      ImageView checkIcon,
      TextView nameText,
      TextView lengthText,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.playIcon = playIcon;
    this.placeholderIcon = placeholderIcon;
    this.selectBackground = selectBackground;
    this.checkIcon = checkIcon;
    this.nameText = nameText;
    this.lengthText = lengthText;
    this.timeText = timeText;
  }

  @NonNull
  public static DraftBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, a non-null root only
    // supplies layout parameters for it.
    return ViewDataBinding.<DraftBoxItemBinding>inflateInternal(inflater, R.layout.draft_box_item, root, attachToRoot, component);
  }

  @NonNull
  public static DraftBoxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftBoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the layout_ attributes of the layout's root are not applied until the view
    // is added to a parent.
    return ViewDataBinding.<DraftBoxItemBinding>inflateInternal(inflater, R.layout.draft_box_item, null, false, component);
  }

  public static DraftBoxItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DraftBoxItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from draft_box_item, so that the binding looked up
    // for it is of this type.
    return (DraftBoxItemBinding)bind(component, view, R.layout.draft_box_item);
  }
}
