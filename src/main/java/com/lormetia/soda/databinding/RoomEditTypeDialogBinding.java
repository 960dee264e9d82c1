/*
 * Exposes seven identified views of the room_edit_type_dialog layout as final public fields: text
 * views, two LinearLayouts, and the typeSubList and typeHeaderList RecyclerViews. Instances come
 * only from the static inflate and bind overloads, which pass this layout's id to ViewDataBinding.
 * A subclass then supplies every view through the protected constructor, so the fields are fixed
 * from then on.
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

public abstract class RoomEditTypeDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView createRoomLabelTitle;

  @NonNull
  public final android.widget.TextView createRoomTypeButton;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView typeSubList;

  /**
   * One of the two LinearLayout fields, along with createRoomSecondType; the rest are text views
   * or RecyclerViews.
   */
  @NonNull
  public final android.widget.LinearLayout createRoomTypeLayout;

  @NonNull
  public final android.widget.TextView typeNameLabel;

  @NonNull
  public final android.widget.LinearLayout createRoomSecondType;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView typeHeaderList;

  /**
   * Parameters are taken in mapped slot order; since several share a type, a reordering would
   * still compile but point fields at the wrong views.
   */
  protected RoomEditTypeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView createRoomLabelTitle, android.widget.TextView createRoomTypeButton, androidx.recyclerview.widget.RecyclerView typeSubList, android.widget.LinearLayout createRoomTypeLayout, android.widget.TextView typeNameLabel, android.widget.LinearLayout createRoomSecondType, androidx.recyclerview.widget.RecyclerView typeHeaderList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.createRoomLabelTitle = createRoomLabelTitle;
    this.createRoomTypeButton = createRoomTypeButton;
    this.typeSubList = typeSubList;
    this.createRoomTypeLayout = createRoomTypeLayout;
    this.typeNameLabel = typeNameLabel;
    this.createRoomSecondType = createRoomSecondType;
    this.typeHeaderList = typeHeaderList;
  }

  /**
   * Forwards with DataBindingUtil's default component; attachToRoot true adds the inflated tree to
   * root.
   */
  @NonNull
  public static RoomEditTypeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomEditTypeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomEditTypeDialogBinding>inflateInternal(inflater, R.layout.room_edit_type_dialog, root, attachToRoot, component);
  }

  /**
   * Shorthand for detached inflation with the default component.
   */
  @NonNull
  public static RoomEditTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with a null parent and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static RoomEditTypeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomEditTypeDialogBinding>inflateInternal(inflater, R.layout.room_edit_type_dialog, null, false, component);
  }

  public static RoomEditTypeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout and casts the result to this type.
   */
  @Deprecated
  public static RoomEditTypeDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomEditTypeDialogBinding)bind(component, view, R.layout.room_edit_type_dialog);
  }
}
