/*
 * Base implementation of the empty Swipeable marker; adds no members.
 */
package com.lormetia.soda.view.swipe;

class SwipeableBase implements Swipeable {
}
