package com.lormetia.soda.banner.listener;

/**
 * Paging events of a Banner for listeners that only watch the pages.
 */
public interface BannerPageChangeListener extends PageChangeListener {
}
