/*
 * Abstract binding for a dialog layout with close, cut, save, previous, pick and next text buttons
 * and a ViewPager2, all held as public final fields. The subclass finds the views and passes them
 * in through the constructor. Each plain static factory supplies DataBindingUtil's default
 * component to a deprecated overload. That overload calls inflateInternal or bind with this
 * layout's id.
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

public abstract class RoomPublicScreenImageDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView roomCloseButton;

  @NonNull
  public final android.widget.TextView publicScreenCut;

  @NonNull
  public final android.widget.TextView roomSaveButton;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewPager;

  @NonNull
  public final android.widget.TextView prevButton;

  @NonNull
  public final android.widget.TextView pickButton;

  @NonNull
  public final android.widget.TextView nextButton;

  /**
   * The parameter order matches the slot order 1 to 7 used by the implementation. Reordering
   * either side would hand views to the wrong fields.
   */
  protected RoomPublicScreenImageDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView roomCloseButton, android.widget.TextView publicScreenCut, android.widget.TextView roomSaveButton, androidx.viewpager2.widget.ViewPager2 viewPager, android.widget.TextView prevButton, android.widget.TextView pickButton, android.widget.TextView nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomCloseButton = roomCloseButton;
    this.publicScreenCut = publicScreenCut;
    this.roomSaveButton = roomSaveButton;
    this.viewPager = viewPager;
    this.prevButton = prevButton;
    this.pickButton = pickButton;
    this.nextButton = nextButton;
  }

  @NonNull
  public static RoomPublicScreenImageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, keeping the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomPublicScreenImageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomPublicScreenImageDialogBinding>inflateInternal(inflater, R.layout.room_public_screen_image_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomPublicScreenImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomPublicScreenImageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the caller has to attach the view and
    // give it layout params.
    return ViewDataBinding.<RoomPublicScreenImageDialogBinding>inflateInternal(inflater, R.layout.room_public_screen_image_dialog, null, false, component);
  }

  public static RoomPublicScreenImageDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomPublicScreenImageDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the library's result; this fails if the view was not inflated from this layout.
    return (RoomPublicScreenImageDialogBinding)bind(component, view, R.layout.room_public_screen_image_dialog);
  }
}
