// Stand-in for PhotoView's OnPhotoTapListener (not served by Maven Central), under the name PreviewAdapter imports: told where a photo was tapped.
package com.example.media.adapter;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's position within the shown photo, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
