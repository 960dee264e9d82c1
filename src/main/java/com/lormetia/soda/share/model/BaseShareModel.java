/*
 * Holds the four fields every share card has, as nullable getters and setters with no validation.
 * Each subclass adds only the fields its card type needs, and the setter stores the caller's
 * Bitmap by reference.
 */
package com.lormetia.soda.share.model;

import android.graphics.Bitmap;

/**
 * What every share carries: title, description, the page it points to and a thumbnail.
 */
public abstract class BaseShareModel {
    private String title;
    private String description;
    private String targetUrl;
    private Bitmap thumb;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
    }
}
