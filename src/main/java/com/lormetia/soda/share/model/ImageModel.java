/*
 * Adds one field, the bitmap, which starts null and holds the caller's Bitmap by reference.
 */
package com.lormetia.soda.share.model;

import android.graphics.Bitmap;

/**
 * An image share: either a file path (carried in title) or the bitmap itself.
 */
public class ImageModel extends BaseShareModel {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
