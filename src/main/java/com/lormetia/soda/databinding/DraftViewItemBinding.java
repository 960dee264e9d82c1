/*
 * Gives typed access to the two text views with ids in R.layout.draft_view_item, plus the static
 * ways to obtain a DraftViewItemBinding. inflate creates and binds the layout in one call through
 * inflateInternal, while bind attaches to a tree already inflated from this layout. Overloads
 * without a component argument forward DataBindingUtil.getDefaultComponent().
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

/**
 * Data binding base for R.layout.draft_view_item: the views that have an id, filled by DraftViewItemBindingImpl from the array
 * that mapBindings builds.
 */
public abstract class DraftViewItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView timeText;

  /**
   * DraftViewItemBindingImpl passes bindings[1] and bindings[2] positionally, so countText must
   * stay first and timeText second.
   */
  protected DraftViewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countText,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countText = countText;
    this.timeText = timeText;
  }

  @NonNull
  public static DraftViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; false leaves it detached, with root only
    // shaping its layout parameters.
    return ViewDataBinding.<DraftViewItemBinding>inflateInternal(inflater, R.layout.draft_view_item, root, attachToRoot, component);
  }

  @NonNull
  public static DraftViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DraftViewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DraftViewItemBinding>inflateInternal(inflater, R.layout.draft_view_item, null, false, component);
  }

  public static DraftViewItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DraftViewItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from draft_view_item.
    return (DraftViewItemBinding)bind(component, view, R.layout.draft_view_item);
  }
}
