/*
 * Holds the drawables ImageLoader shows: one while a thumbnail loads, and one when loading fails.
 */
package com.example.media;

import com.lormetia.soda.R;

/**
 * Pictures shown while a thumbnail loads or when it fails.
 */
public final class ImageResIds {
    public static final int placeholderImage = R.drawable.util_placeholder;
    public static final int errorImage = R.drawable.util_media_error;

    private ImageResIds() {
    }
}
