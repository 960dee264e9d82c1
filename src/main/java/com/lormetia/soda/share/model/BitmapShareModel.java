/*
 * Extends MediaShareModel, so code that accepts a MediaShareModel takes this one too. Its two
 * added fields start null and change only through their setters.
 */
package com.lormetia.soda.share.model;

import android.graphics.Bitmap;

/**
 * A music card: the page it opens plus the audio link (text); the thumbnail is made from
 * thumbBitmap when no thumb is given.
 */
public class BitmapShareModel extends MediaShareModel {
    private String text;
    private Bitmap thumbBitmap;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }
}
