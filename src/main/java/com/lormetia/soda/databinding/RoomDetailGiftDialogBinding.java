/*
 * Abstract binding for room_detail_gift_dialog that exposes seven views: a FrameLayout, a plain
 * View, two RecyclerViews and three TextViews. The protected constructor takes them in a fixed
 * order from the concrete subclass. Static inflate and bind overloads go through ViewDataBinding
 * with the default DataBindingComponent unless a component is passed.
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

public abstract class RoomDetailGiftDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout selectAllButton;

  /**
   * Typed as plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final android.view.View selectAllView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView memberList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView giftList;

  @NonNull
  public final android.widget.TextView rechargeBubbleText;

  @NonNull
  public final android.widget.TextView zeroGiftButton;

  @NonNull
  public final android.widget.TextView giftGiveButton;

  /**
   * Parameter order must match the subclass's bindings slots 1 to 7: selectAllButton first,
   * giftGiveButton last.
   */
  protected RoomDetailGiftDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout selectAllButton, android.view.View selectAllView, androidx.recyclerview.widget.RecyclerView memberList, androidx.recyclerview.widget.RecyclerView giftList, android.widget.TextView rechargeBubbleText, android.widget.TextView zeroGiftButton, android.widget.TextView giftGiveButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectAllButton = selectAllButton;
    this.selectAllView = selectAllView;
    this.memberList = memberList;
    this.giftList = giftList;
    this.rechargeBubbleText = rechargeBubbleText;
    this.zeroGiftButton = zeroGiftButton;
    this.giftGiveButton = giftGiveButton;
  }

  @NonNull
  public static RoomDetailGiftDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailGiftDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root (which may be null) only supplies layout params to the new
    // root view.
    return ViewDataBinding.<RoomDetailGiftDialogBinding>inflateInternal(inflater, R.layout.room_detail_gift_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailGiftDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomDetailGiftDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with false returns an unattached root view.
    return ViewDataBinding.<RoomDetailGiftDialogBinding>inflateInternal(inflater, R.layout.room_detail_gift_dialog, null, false, component);
  }

  public static RoomDetailGiftDialogBinding bind(@NonNull View view) {
    // Default-component form of bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RoomDetailGiftDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The (component, view, id) order reaches the inherited ViewDataBinding.bind; the cast holds
    // only for a view from this layout.
    return (RoomDetailGiftDialogBinding)bind(component, view, R.layout.room_detail_gift_dialog);
  }
}
