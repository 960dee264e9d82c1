/*
 * Wraps Glide requests for the picker's images and pairs them with the placeholder and error
 * drawables from ImageResIds. load gives centre-cropped thumbnails from local files for grid
 * cells, while display shows a whole picture fitted into its view.
 */
package com.example.media.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.media.ImageResIds;

import java.io.File;

/**
 * 选择器里的本地图片加载（Glide）；预览也加载网络图片。
 */
public class ImageLoader {

    /** A centre-cropped thumbnail of the local file at [path]. */
    public static void load(Context context, String path, ImageView imageView) {
        // A null path shows the placeholder directly, without starting a Glide request.
        if (path == null) {
            imageView.setImageResource(ImageResIds.placeholderImage);
            return;
        }
        // The path is taken as a local file, unlike display, which hands the string to Glide as it
        // is.
        Glide.with(context).load(new File(path))
                .apply(new RequestOptions().centerCrop().placeholder(ImageResIds.placeholderImage).error(ImageResIds.errorImage))
                .into(imageView);
    }

    /** The whole picture at [path] (a local file or a web address), fitted; [animate] cross-fades it in. */
    public static void display(Context context, String path, ImageView imageView, boolean animate) {
        RequestOptions options = new RequestOptions().fitCenter().error(ImageResIds.errorImage);
        if (!animate) {
            // dontAnimate turns off the default transition, so the picture appears at once.
            options = options.dontAnimate();
        }
        Glide.with(context).load(path).apply(options).into(imageView);
    }
}
