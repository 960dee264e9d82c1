/*
 * Gives typed access to the twelve views of the room creation layout: the cover, the name field,
 * tag and type lists, and the theme and create buttons. Construction runs in one direction. An
 * inflate or bind call passes R.layout.create_room_layout to ViewDataBinding, which builds
 * CreateRoomLayoutBindingImpl. That subclass casts each mapped view and hands all twelve to the
 * protected constructor in a fixed order. The deprecated overloads take an explicit component, and
 * the others fill it with the default one.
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

/**
 * Each field holds the view whose id matches its name, and it is set once in the constructor. Its
 * declared type must match that view in the layout, or the subclass's cast fails while the binding
 * is built.
 */
public abstract class CreateRoomLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout coverLayout;

  @NonNull
  public final android.widget.EditText createRoomName;

  @NonNull
  public final android.widget.FrameLayout tagLayout;

  /**
   * tagList and firstTypeList are RecyclerViews, so they show nothing until the caller gives each
   * one an adapter and a layout manager.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView tagList;

  @NonNull
  public final android.widget.LinearLayout createRoomTypeLayout;

  @NonNull
  public final android.widget.TextView firstTypeText;

  @NonNull
  public final android.widget.LinearLayout createRoomSecondType;

  @NonNull
  public final android.widget.TextView secondTypeText;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView firstTypeList;

  @NonNull
  public final android.widget.FrameLayout createRoomThemeLayout;

  @NonNull
  public final android.widget.TextView createRoomTheme;

  @NonNull
  public final android.widget.TextView createRoom;

  /**
   * The parameter order must match the order of the casts in CreateRoomLayoutBindingImpl. Two
   * parameters of the same type swapped there would compile and silently point a field at the
   * wrong view. For example, tagList and firstTypeList are both RecyclerView, and the four
   * TextViews would also compile in any order.
   */
  protected CreateRoomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout coverLayout, android.widget.EditText createRoomName, android.widget.FrameLayout tagLayout, androidx.recyclerview.widget.RecyclerView tagList, android.widget.LinearLayout createRoomTypeLayout, android.widget.TextView firstTypeText, android.widget.LinearLayout createRoomSecondType, android.widget.TextView secondTypeText, androidx.recyclerview.widget.RecyclerView firstTypeList, android.widget.FrameLayout createRoomThemeLayout, android.widget.TextView createRoomTheme, android.widget.TextView createRoom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverLayout = coverLayout;
    this.createRoomName = createRoomName;
    this.tagLayout = tagLayout;
    this.tagList = tagList;
    this.createRoomTypeLayout = createRoomTypeLayout;
    this.firstTypeText = firstTypeText;
    this.createRoomSecondType = createRoomSecondType;
    this.secondTypeText = secondTypeText;
    this.firstTypeList = firstTypeList;
    this.createRoomThemeLayout = createRoomThemeLayout;
    this.createRoomTheme = createRoomTheme;
    this.createRoom = createRoom;
  }

  @NonNull
  public static CreateRoomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component. Passing attachToRoot true with a non-null root adds the
    // inflated tree to root as part of the call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateRoomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CreateRoomLayoutBinding>inflateInternal(inflater, R.layout.create_room_layout, root, attachToRoot, component);
  }

  @NonNull
  public static CreateRoomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CreateRoomLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The tree comes back detached, and any layout params from a parent are lost.
    return ViewDataBinding.<CreateRoomLayoutBinding>inflateInternal(inflater, R.layout.create_room_layout, null, false, component);
  }

  public static CreateRoomLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CreateRoomLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a tree inflated from create_room_layout, since the binding is
    // built for that layout id.
    return (CreateRoomLayoutBinding)bind(component, view, R.layout.create_room_layout);
  }
}
