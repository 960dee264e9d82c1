package com.lormetia.soda.share.model;

/**
 * A web page card: title, description, target URL and thumbnail.
 */
public class MediaShareModel extends BaseShareModel {
}
