/*
 * Binds a name row: an icon and a name text found by id under a RelativeLayout root, which is also
 * exposed as container. bind fails with the resource name of the first id it cannot find.
 */
package com.lormetia.soda.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ProfileNameLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RelativeLayout container;

  private ProfileNameLayoutBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView iconImage, @NonNull TextView nameText,
      @NonNull RelativeLayout container) {
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ProfileNameLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Same labeled-block pattern as the other bind methods: id holds the last id tried, so the
    // error after the block names that view.
    missingId: {
      id = 2131428181;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131428729;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException.
      RelativeLayout container = (RelativeLayout) rootView;

      return new ProfileNameLayoutBinding((RelativeLayout) rootView, iconImage, nameText,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
