/*
 * Holds typed handles for the listeners section: an avatar stack plus a row of counter texts
 * inside a ConstraintLayout root. The static bind looks up each required child by id under a given
 * root and builds the instance through the private constructor, which nothing else calls. If any
 * lookup fails, bind throws with the resource name of the id it could not find, so a partly bound
 * instance never exists.
 */
package com.lormetia.soda.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lormetia.soda.view.ImageStackView2;

public final class ProfileListenersLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageStackView2 stackView;

  /**
   * Same object as the root, because bind casts rootView for both fields.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout countersLayout;

  @NonNull
  public final TextView listenerCountText;

  @NonNull
  public final TextView followerCountText;

  @NonNull
  public final TextView playCountText;

  @NonNull
  public final TextView commentCountText;

  @NonNull
  public final TextView shareCountText;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final TextView favoriteCountText;

  @NonNull
  public final TextView downloadCountText;

  private ProfileListenersLayoutBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageStackView2 stackView, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout countersLayout, @NonNull TextView listenerCountText,
      @NonNull TextView followerCountText, @NonNull TextView playCountText,
      @NonNull TextView commentCountText, @NonNull TextView shareCountText,
      @NonNull TextView likeCountText, @NonNull TextView favoriteCountText,
      @NonNull TextView downloadCountText) {
    this.rootLayout = rootLayout;
    this.stackView = stackView;
    this.contentLayout = contentLayout;
    this.countersLayout = countersLayout;
    this.listenerCountText = listenerCountText;
    this.followerCountText = followerCountText;
    this.playCountText = playCountText;
    this.commentCountText = commentCountText;
    this.shareCountText = shareCountText;
    this.likeCountText = likeCountText;
    this.favoriteCountText = favoriteCountText;
    this.downloadCountText = downloadCountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ProfileListenersLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131428724;
      // findViewById searches rootView and its descendants and returns null when no view has that
      // id.
      ImageStackView2 stackView = rootView.findViewById(id);
      if (stackView == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, so a root that is not a ConstraintLayout fails
      // with a ClassCastException, not the missing-id error.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131428726;
      LinearLayout countersLayout = rootView.findViewById(id);
      if (countersLayout == null) {
        break missingId;
      }

      id = 2131428749;
      TextView listenerCountText = rootView.findViewById(id);
      if (listenerCountText == null) {
        break missingId;
      }

      id = 2131428750;
      TextView followerCountText = rootView.findViewById(id);
      if (followerCountText == null) {
        break missingId;
      }

      id = 2131428751;
      TextView playCountText = rootView.findViewById(id);
      if (playCountText == null) {
        break missingId;
      }

      id = 2131428752;
      TextView commentCountText = rootView.findViewById(id);
      if (commentCountText == null) {
        break missingId;
      }

      id = 2131428753;
      TextView shareCountText = rootView.findViewById(id);
      if (shareCountText == null) {
        break missingId;
      }

      // Ids are checked in this fixed order, so with two views absent only the earlier one in this
      // sequence is reported.
      id = 2131428755;
      TextView likeCountText = rootView.findViewById(id);
      if (likeCountText == null) {
        break missingId;
      }

      id = 2131428756;
      TextView favoriteCountText = rootView.findViewById(id);
      if (favoriteCountText == null) {
        break missingId;
      }

      id = 2131428757;
      TextView downloadCountText = rootView.findViewById(id);
      if (downloadCountText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; rootView is cast again for the private root
      // field.
      return new ProfileListenersLayoutBinding((ConstraintLayout) rootView, stackView, contentLayout,
          countersLayout, listenerCountText, followerCountText, playCountText, commentCountText,
          shareCountText, likeCountText, favoriteCountText, downloadCountText);
    }
    // getResourceName turns the failing id into its package-qualified name for the message, and
    // throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
