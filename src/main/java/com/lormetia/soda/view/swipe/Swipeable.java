package com.lormetia.soda.view.swipe;

/**
 * Marker interface for swipeable items.
 */
interface Swipeable {
}
