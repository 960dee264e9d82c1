/*
 * Exposes the fourteen identified views of the room_detail_user_dialog layout as final public
 * fields: a UserHeaderView, a plain View in userSex, a LinearLayout in extraAction, and text views
 * for the rest. The static inflate overloads build a new tree and the bind overloads wrap an
 * existing one; all of them pass this layout's id to ViewDataBinding. The concrete subclass finds
 * each view by id and supplies it through the constructor, so the fields never change after that.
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

public abstract class RoomDetailUserDialogBinding extends ViewDataBinding {
  @NonNull
  public final com.lormetia.soda.view.UserHeaderView userHeader;

  @NonNull
  public final android.widget.TextView name;

  /**
   * Typed as a plain View, so callers cannot use TextView methods on it without a cast.
   */
  @NonNull
  public final android.view.View userSex;

  @NonNull
  public final android.widget.TextView sign;

  @NonNull
  public final android.widget.TextView report;

  @NonNull
  public final android.widget.TextView followingCount;

  @NonNull
  public final android.widget.TextView followCount;

  /**
   * The only LinearLayout among the fields, so callers can treat it as a ViewGroup.
   */
  @NonNull
  public final android.widget.LinearLayout extraAction;

  @NonNull
  public final android.widget.TextView userInvitation;

  @NonNull
  public final android.widget.TextView userOutSeat;

  @NonNull
  public final android.widget.TextView userBanSeat;

  @NonNull
  public final android.widget.TextView userLiftBanSeat;

  @NonNull
  public final android.widget.TextView userFollow;

  @NonNull
  public final android.widget.TextView userFollowed;

  /**
   * Parameter order matches mapped slots 1 to 14 in the subclass; adding or moving a view needs
   * the same change in both places.
   */
  protected RoomDetailUserDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, com.lormetia.soda.view.UserHeaderView userHeader, android.widget.TextView name, android.view.View userSex, android.widget.TextView sign, android.widget.TextView report, android.widget.TextView followingCount, android.widget.TextView followCount, android.widget.LinearLayout extraAction, android.widget.TextView userInvitation, android.widget.TextView userOutSeat, android.widget.TextView userBanSeat, android.widget.TextView userLiftBanSeat, android.widget.TextView userFollow, android.widget.TextView userFollowed) {
    super(_bindingComponent, _root, _localFieldCount);
    this.userHeader = userHeader;
    this.name = name;
    this.userSex = userSex;
    this.sign = sign;
    this.report = report;
    this.followingCount = followingCount;
    this.followCount = followCount;
    this.extraAction = extraAction;
    this.userInvitation = userInvitation;
    this.userOutSeat = userOutSeat;
    this.userBanSeat = userBanSeat;
    this.userLiftBanSeat = userLiftBanSeat;
    this.userFollow = userFollow;
    this.userFollowed = userFollowed;
  }

  @NonNull
  public static RoomDetailUserDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Explicit-component form; the three-argument overload forwards here with DataBindingUtil's
   * default component.
   */
  @NonNull
  @Deprecated
  public static RoomDetailUserDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailUserDialogBinding>inflateInternal(inflater, R.layout.room_detail_user_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static RoomDetailUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates detached, with a null parent and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static RoomDetailUserDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<RoomDetailUserDialogBinding>inflateInternal(inflater, R.layout.room_detail_user_dialog, null, false, component);
  }

  public static RoomDetailUserDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps an existing view from this layout; the cast relies on the base returning this binding
   * type for the layout id.
   */
  @Deprecated
  public static RoomDetailUserDialogBinding bind(@NonNull View view, @Nullable Object component) {
    return (RoomDetailUserDialogBinding)bind(component, view, R.layout.room_detail_user_dialog);
  }
}
