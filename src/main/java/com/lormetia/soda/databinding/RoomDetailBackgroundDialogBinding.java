/*
 * Abstract binding for room_detail_background_dialog that exposes its RecyclerView, dialogList.
 * Four inflate overloads and two bind overloads all reach ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(). The deprecated ones take the component as a plain Object.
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

public abstract class RoomDetailBackgroundDialogBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView dialogList;

  protected RoomDetailBackgroundDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView dialogList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogList = dialogList;
  }

  @NonNull
  public static RoomDetailBackgroundDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated four-argument overload, passing the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailBackgroundDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the new views are added to root; with false, root only supplies
    // layout params, and root may be null.
    return ViewDataBinding.<RoomDetailBackgroundDialogBinding>inflateInternal(inflater, R.layout.room_detail_background_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailBackgroundDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailBackgroundDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false yield a detached root view with no parent layout params.
    return ViewDataBinding.<RoomDetailBackgroundDialogBinding>inflateInternal(inflater, R.layout.room_detail_background_dialog, null, false, component);
  }

  public static RoomDetailBackgroundDialogBinding bind(@NonNull View view) {
    // Uses the default component, so it matches bindings made by the inflate overloads that take
    // no component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailBackgroundDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The argument order (component, view, id) selects the inherited ViewDataBinding.bind, not
    // this class's overload; the cast holds only for a view from this layout.
    return (RoomDetailBackgroundDialogBinding)bind(component, view, R.layout.room_detail_background_dialog);
  }
}
