/*
 * Adds a thumbnail URL string beside the inherited Bitmap thumb; both start null.
 */
package com.lormetia.soda.share.model;

/**
 * A text or link share; the thumbnail is given by URL.
 */
public class LinkModel extends BaseShareModel {
    private String thumbUrl;

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
