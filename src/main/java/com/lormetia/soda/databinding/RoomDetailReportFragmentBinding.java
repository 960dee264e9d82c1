/*
 * Exposes the title text, reason list, image list, description field and submit text of
 * room_detail_report_fragment as typed final fields. Callers get an instance through the inflate
 * overloads, which build the tree from that layout id via ViewDataBinding.inflateInternal, or
 * through bind for a tree that is already inflated. The shorter overloads only add
 * DataBindingUtil's default component.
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

public abstract class RoomDetailReportFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView reasonList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView imageList;

  @NonNull
  public final android.widget.EditText descriptionEdit;

  @NonNull
  public final android.widget.TextView submitText;

  /**
   * The two RecyclerViews arrive in layout order, reasonList before imageList, matching the
   * subclass's slots 2 and 3.
   */
  protected RoomDetailReportFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText, androidx.recyclerview.widget.RecyclerView reasonList, androidx.recyclerview.widget.RecyclerView imageList, android.widget.EditText descriptionEdit, android.widget.TextView submitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.reasonList = reasonList;
    this.imageList = imageList;
    this.descriptionEdit = descriptionEdit;
    this.submitText = submitText;
  }

  @NonNull
  public static RoomDetailReportFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters; the new tree is added to it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailReportFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailReportFragmentBinding>inflateInternal(inflater, R.layout.room_detail_report_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailReportFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and no attachment, the caller is responsible for placing the returned
    // root.
    return ViewDataBinding.<RoomDetailReportFragmentBinding>inflateInternal(inflater, R.layout.room_detail_report_fragment, null, false, component);
  }

  public static RoomDetailReportFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailReportFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for views inflated from room_detail_report_fragment.
    return (RoomDetailReportFragmentBinding)bind(component, view, R.layout.room_detail_report_fragment);
  }
}
