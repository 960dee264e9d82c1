/*
 * Subclass of SwipeableBase adding no members; inherits only the marker.
 */
package com.lormetia.soda.view.swipe;

class SwipeableItem extends SwipeableBase {
}
