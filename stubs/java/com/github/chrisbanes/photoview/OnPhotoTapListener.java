// Stand-in for PhotoView's OnPhotoTapListener (not served by Maven Central): told where a photo was tapped.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    /** x and y are the tap's position within the shown photo, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
