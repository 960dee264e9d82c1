/*
 * Exposes the tabThreeTitle text view and the tabOneList and tabTwoList RecyclerViews of the
 * room_edit_tab_dialog layout as final public fields. The static inflate overloads create the tree
 * and the bind overloads wrap one that already exists. All of them reach ViewDataBinding with this
 * layout's id, so the concrete subclass can fill the fields once.
 */
package com.lormetia.soda.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.lormetia.soda.R;

public abstract class RoomEditTabDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tabThreeTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView tabOneList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView tabTwoList;

  /**
   * The subclass passes mapped slots 1, 2 and 3 in this order; swapping the two RecyclerView
   * parameters would still compile but bind each field to the other list.
   */
  protected RoomEditTabDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tabThreeTitle, androidx.recyclerview.widget.RecyclerView tabOneList, androidx.recyclerview.widget.RecyclerView tabTwoList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabThreeTitle = tabThreeTitle;
    this.tabOneList = tabOneList;
    this.tabTwoList = tabTwoList;
  }

  /**
   * Default-component overload; attachToRoot true also adds the inflated tree to root.
   */
  @NonNull
  public static RoomEditTabDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomEditTabDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomEditTabDialogBinding>inflateInternal(inflater, R.layout.room_edit_tab_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomEditTabDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, leaving the caller to attach the returned root.
   */
  @NonNull
  @Deprecated
  public static RoomEditTabDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomEditTabDialogBinding>inflateInternal(inflater, R.layout.room_edit_tab_dialog, null, false, component);
  }

  /**
   * Uses the default binding component on a view already inflated from this layout.
   */
  public static RoomEditTabDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomEditTabDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomEditTabDialogBinding)bind(component, view, R.layout.room_edit_tab_dialog);
  }
}
