/*
 * Abstract binding for a text-entry dialog with close and save buttons, an EditText and a counter
 * text, exposed as public final fields. The plain inflate and bind methods add DataBindingUtil's
 * default component and forward to deprecated overloads that take a component. Those overloads
 * call the library with this layout's id.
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

public abstract class RoomPublicScreenWordDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView roomCloseButton;

  @NonNull
  public final android.widget.TextView roomSaveButton;

  @NonNull
  public final android.widget.EditText roomNotice;

  @NonNull
  public final android.widget.TextView counter;

  /**
   * The subclass passes 0 for _localFieldCount and supplies the four views in slot order 1 to 4.
   */
  protected RoomPublicScreenWordDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView roomCloseButton, android.widget.TextView roomSaveButton, android.widget.EditText roomNotice, android.widget.TextView counter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomCloseButton = roomCloseButton;
    this.roomSaveButton = roomSaveButton;
    this.roomNotice = roomNotice;
    this.counter = counter;
  }

  @NonNull
  public static RoomPublicScreenWordDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomPublicScreenWordDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component decides which binding adapters the library uses; the non-deprecated overloads
    // always pass the default one.
    return ViewDataBinding.<RoomPublicScreenWordDialogBinding>inflateInternal(inflater, R.layout.room_public_screen_word_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomPublicScreenWordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomPublicScreenWordDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomPublicScreenWordDialogBinding>inflateInternal(inflater, R.layout.room_public_screen_word_dialog, null, false, component);
  }

  public static RoomPublicScreenWordDialogBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomPublicScreenWordDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomPublicScreenWordDialogBinding)bind(component, view, R.layout.room_public_screen_word_dialog);
  }
}
