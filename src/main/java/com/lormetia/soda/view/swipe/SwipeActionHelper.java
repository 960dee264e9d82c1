/*
 * Adds swipe-to-reveal behaviour to RecyclerView items whose view holders implement
 * SwipeItemHandler. Gestures reach ItemSwipeCallback through a SwipeOffsetTracker, and the
 * callback passes live and final offsets on to the holder. SwipeTouchListener decides on each
 * press whether to close an open item or let the touch through, and ScrollListener closes it when
 * the list starts dragging. Every per-holder call goes through ActionDispatcher, which scans only
 * the currently attached children, so off-screen holders are never consulted. The decoration's
 * draw passes let each holder paint beneath and above its item view, and updateSwiping reports
 * changes of the combined open-or-active state to the listener.
 */
package com.lormetia.soda.view.swipe;

import android.graphics.Canvas;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends ItemDecoration so RecyclerView calls onDraw and onDrawOver on each draw, which is where
 * holders get their swipe drawing hooks.
 */
public class SwipeActionHelper extends RecyclerView.ItemDecoration {
    /**
     * Notified by updateSwiping only when the combined state flips; when null, changes are still
     * tracked but not reported.
     */
    SwipeStateListener listener;

    /**
     * List that isSwiping and the touch listener's close calls work on; isSwiping dereferences it,
     * so it has to be set before any swipe callback runs.
     */
    RecyclerView recyclerView;
    /**
     * Checked first by the callback and the touch listener; when false, no swipe flags are offered
     * and no touches are intercepted.
     */
    boolean swipeEnabled = true;

    /**
     * Receives gesture callbacks from SwipeOffsetTracker; it never reorders or dismisses items, it
     * only hands offsets to the holder.
     */
    private class ItemSwipeCallback extends SwipeOffsetTracker.ItemTouchCallback {

        /**
         * Holder from the previous onSelectedChanged call, used to spot a switch between items and
         * to know which holder a release belongs to.
         */
        RecyclerView.ViewHolder lastSelected = null;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            final int value;

            if (swipeEnabled) {
                // The holder that is already swiped open gets the fixed value 12, regardless of
                // what its handler reports.
                if (dispatcher.findSwipingHolder(recyclerView) == viewHolder) {
                    value = 12;
                } else {
                    // Other holders supply their own flags; holders not implementing
                    // SwipeItemHandler get 0.
                    value = dispatcher.getItemSwipeFlags(viewHolder);
                }
            } else {
                value = 0;
            }

            // The first flag set is always 0; only the second varies.
            return SwipeOffsetTracker.ItemTouchCallback.makeMovementFlags(0, value);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return swipeEnabled;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder2) {
            return false;
        }

        @Override
        public void onChildDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        }

        @Override
        public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // Only frames drawn while the finger drives the item update the recover offset; the
            // first such frame can also flip the reported state to swiping.
            if (isCurrentlyActive) {
                dispatcher.setItemRecoverOffset(viewHolder, dX);
                updateSwiping();
            }
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int actionState) {

        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Selecting a different holder than last time closes open items first, so the earlier
            // item does not stay open beside the new one.
            if (lastSelected != null && viewHolder != null && lastSelected != viewHolder) {
                dispatcher.closeOpenItems(recyclerView);
            }
            if (viewHolder != null) {
                dispatcher.onItemSwipeBegin(viewHolder);
            } else if (lastSelected != null) {
                float finalOffset = offsetTracker.offset;
                dispatcher.setItemOffset(lastSelected, finalOffset);
            }
            // Re-evaluated after a begin or a release so the listener hears about the item opening
            // or closing.
            updateSwiping();
            // Recorded last, because the branches above need the previous value.
            lastSelected = viewHolder;
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            // Zero for every animation type, so no settle animation is requested.
            return 0;
        }

        @Override
        public float getSwipeEscapeVelocity(float defaultValue) {
            // No finite velocity or distance reaches Float.MAX_VALUE, so none of these three
            // thresholds can be met by comparison.
            return Float.MAX_VALUE;
        }

        @Override
        public float getSwipeVelocityThreshold(float defaultValue) {
            return Float.MAX_VALUE;
        }

        @Override
        public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
            return Float.MAX_VALUE;
        }
    }

    /**
     * Decides on each ACTION_DOWN whether the press is taken away from the children because an
     * item is open.
     */
    private class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
        /**
         * Open holder the current press landed on; set only when the press hits the open item, and
         * read on ACTION_UP and by ScrollListener.
         */
        RecyclerView.ViewHolder pressedHolder;

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            if (!swipeEnabled) { // skip if not enabled
                return false;
            }

            final int action = motionEvent.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    pressedHolder = null;
                    // With nothing open and nothing mid-swipe, presses pass straight through to
                    // the items.
                    if (dispatcher.findSwipingHolder(recyclerView) == null
                            && !dispatcher.hasSwipingItem(recyclerView)) {
                        return false;
                    }
                    // Stays true when the press lands outside the open item, so that press is
                    // intercepted and only closes items instead of reaching a child.
                    boolean active = true;
                    // Removed here and added back before returning, so it is registered again
                    // whichever branch runs.
                    recyclerView.removeOnItemTouchListener(this);

                    View childView = recyclerView.findChildViewUnder(
                            motionEvent.getX(), motionEvent.getY());
                    RecyclerView.ViewHolder vh = dispatcher.findSwipingHolder(recyclerView);
                    if (vh != null) {
                        // A press on empty space or on another item closes whatever is open.
                        if (childView == null) {
                            dispatcher.closeOpenItems(SwipeActionHelper.this.recyclerView);
                        } else if (vh != recyclerView.findContainingViewHolder(childView)) {
                            dispatcher.closeOpenItems(SwipeActionHelper.this.recyclerView);
                        } else {
                            View itemView = vh.itemView;
                            View itemSwipedView = dispatcher.getItemSwipeView(vh);
                            // On the open item itself, intercept only if the point falls in the
                            // item's rectangle shifted by the swipe view's translation. Example:
                            // left 0, width 400, translationX -120 gives x from -120 to 280, so a
                            // press at x=100 is intercepted and one at x=300, in the revealed
                            // strip, reaches the child.
                            active = false;
                            if (itemSwipedView != null) {
                                active = hitTest(itemView, motionEvent.getX(), motionEvent.getY(),
                                        itemView.getLeft() + itemSwipedView.getTranslationX(), itemView.getTop() + itemSwipedView.getTranslationY());
                            }
                            // Remembered even when not intercepted, so the release or a scroll can
                            // close the item afterwards.
                            pressedHolder = vh;

                        }
                    }
                    Log.d("TAG", "onInterceptTouchEvent:" + active);

                    recyclerView.addOnItemTouchListener(this);
                    return active;
                }

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    if (pressedHolder != null) {
                        // touch released after pressing the open item: close it
                        dispatcher.closeOpenItems(SwipeActionHelper.this.recyclerView);
                    }
                    // Cleared on every release so the next press starts fresh.
                    pressedHolder = null;
                    break;
            }

            // Only the ACTION_DOWN branch can return true.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Intercepts RecyclerView touch events while enabled, until the given time if one is set.
     */
    private static class TimedTouchBlocker implements RecyclerView.OnItemTouchListener {
        /**
         * Starts false, so until it is set this listener intercepts nothing.
         */
        boolean enabled = false;
        long blockUntil = -1;

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            if (!enabled) {
                return false;
            }
            // A non-positive blockUntil blocks for as long as enabled stays true; a positive one
            // is a System.currentTimeMillis() deadline, e.g. now + 300 blocks the next 300 ms.
            if (blockUntil <= 0) {
                return true;
            }

            return System.currentTimeMillis() < blockUntil;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Bounds are inclusive on all four edges and use v's size with the given origin rather than
     * v's own position; e.g. origin (10, 20) with size 100x50 accepts x 10..110 and y 20..70.
     */
    private static boolean hitTest(View v, float x, float y, float viewX, float viewY) {
        return (x >= viewX)
                && (x <= viewX + v.getWidth())
                && (y >= viewY)
                && (y <= viewY + v.getHeight());
    }

    /**
     * @return true if an item is swiped open or an item is actively swiping
     */
    public boolean isSwiping() {
        // Checks for an open holder first; hasSwipingItem covers a swipe still under the finger
        // before anything has opened.
        RecyclerView.ViewHolder holder = dispatcher.findSwipingHolder(recyclerView);
        if (holder != null) {
            return true;
        }
        return dispatcher.hasSwipingItem(recyclerView);
    }

    /**
     * Last reported state, compared against isSwiping on each update.
     */
    boolean swiping = false;
    void updateSwiping() {
        boolean swiping = isSwiping();
        // XOR is true only on a change, so repeated calls with the same state fire nothing.
        if ((swiping ^ this.swiping)) {
            this.swiping = swiping;
            if (this.listener != null) {
                // Because the state flipped, the old value passed is always the opposite of the
                // new one.
                this.listener.onSwipeStateChanged(this, !swiping, swiping);
            }
        }
    }


    public static abstract interface SwipeStateListener {
        /**
         * Invoked when the RecyclerView's swipe state changed
         */
        public void onSwipeStateChanged(SwipeActionHelper swipeHelper, boolean oldState, boolean newState);
    }

    /**
     * Declared before offsetTracker so it is already built when passed to the tracker's
     * constructor.
     */
    ItemSwipeCallback callback = new ItemSwipeCallback();
    SwipeOffsetTracker offsetTracker = new SwipeOffsetTracker(callback);

    TimedTouchBlocker touchBlocker = new TimedTouchBlocker();
    SwipeTouchListener touchListener = new SwipeTouchListener();
    ScrollListener scrollListener = new ScrollListener();

    /**
     * Only scroll-state changes matter; onScrolled just defers to the superclass.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // If the list starts being dragged after a press on the open item, the item is closed
            // and pressedHolder cleared so the later ACTION_UP does not close again.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && touchListener.pressedHolder != null) {
                dispatcher.closeOpenItems(recyclerView);
                touchListener.pressedHolder = null;
            }
        }
    }

    /**
     * Routes every holder call through asSwipeTarget, so null holders and holders that don't
     * implement SwipeItemHandler are skipped or yield 0, null or false.
     */
    private static class ActionDispatcher {
        private static final String tag = SwipeActionHelper.class.getSimpleName() + "$" + "e";

        SwipeActionHelper helper;

        ActionDispatcher(SwipeActionHelper helper) {
            this.helper = helper;
        }

        public void closeOpenItems(RecyclerView recyclerView) {
            final int count = recyclerView.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder vh = recyclerView.findContainingViewHolder(child);
                SwipeItemHandler swipeTarget = asSwipeTarget(vh);
                if (swipeTarget != null) {
                    // Every attached handler is told to close, not just the open one, so
                    // onSwipeClosed has to cope with items that are already closed.
                    swipeTarget.onSwipeClosed(helper);
                }
            }
        }

        /**
         * Returns the first attached holder, in child order, whose findSwipeTarget is non-null;
         * null if none, including for an empty list.
         */
        public RecyclerView.ViewHolder findSwipingHolder(RecyclerView recyclerView) {
            final int count = recyclerView.getChildCount();
            for (int i = 0; i < count; ++i) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder vh = recyclerView.findContainingViewHolder(child);
                SwipeItemHandler swipeTarget = asSwipeTarget(vh);
                if (swipeTarget != null) {
                    if (swipeTarget.findSwipeTarget(helper) != null) {
                        return vh;
                    }
                }
            }

            return null;
        }

        SwipeItemHandler asSwipeTarget(RecyclerView.ViewHolder holder) {
            // instanceof is false for null, so a null holder also maps to null.
            if (holder instanceof SwipeItemHandler) {
                return (SwipeItemHandler) holder;
            }
            return null;
        }

        public int getItemSwipeFlags(RecyclerView.ViewHolder vh) {
            SwipeItemHandler swipeTarget = asSwipeTarget(vh);
            if (swipeTarget != null) {
                return swipeTarget.getSwipeFlags(helper);
            }
            return 0;
        }

        public View getItemSwipeView(RecyclerView.ViewHolder holder) {
            SwipeItemHandler swipeTarget = asSwipeTarget(holder);
            if (swipeTarget != null) {
                return swipeTarget.getSwipeView(helper);
            }
            return null;
        }

        /**
         * Stops at the first attached handler reporting an active swipe; false for an empty list.
         */
        public boolean hasSwipingItem(RecyclerView recyclerView) {
            boolean r = false;

            final int count = recyclerView.getChildCount();
            for (int i = 0; i < count; ++i) {
                RecyclerView.ViewHolder vh = recyclerView.findContainingViewHolder(recyclerView.getChildAt(i));
                SwipeItemHandler swipeTarget = asSwipeTarget(vh);
                if (swipeTarget != null) {
                    if (swipeTarget.isSwipeActive(helper)) {
                        r = true;
                        break;
                    }
                }
            }

            return r;
        }

        public void onItemSwipeBegin(RecyclerView.ViewHolder holder) {
            Log.v(tag, "onBegin ViewHolder = " + holder);

            SwipeItemHandler swipeTarget = asSwipeTarget(holder);
            if (swipeTarget != null) {
                swipeTarget.onSwipeBegin(helper);
            }
        }

        public void drawItem(RecyclerView.ViewHolder holder, Canvas canvas) {
            SwipeItemHandler swipeTarget = asSwipeTarget(holder);
            if (swipeTarget != null) {
                swipeTarget.drawSwipe(helper, canvas);
            }
        }

        public void drawItemOver(RecyclerView.ViewHolder holder, Canvas canvas) {
            SwipeItemHandler swipeTarget = asSwipeTarget(holder);
            if (swipeTarget != null) {
                swipeTarget.drawSwipeOver(helper, canvas);
            }
        }

        public void setItemOffset(RecyclerView.ViewHolder holder, float offset) {
            SwipeItemHandler swipeTarget = asSwipeTarget(holder);
            if (swipeTarget != null) {
                swipeTarget.setSwipeOffset(helper, offset);
            }
        }

        public void setItemRecoverOffset(RecyclerView.ViewHolder holder, float offset) {
            SwipeItemHandler swipeTarget = asSwipeTarget(holder);
            if (swipeTarget != null) {
                swipeTarget.setRecoverOffset(helper, offset);
            }
        }
    }

    /**
     * Inner listeners read this field only inside callbacks, not while the helper is being built,
     * so it is set by the time they use it.
     */
    ActionDispatcher dispatcher = new ActionDispatcher(this);

    /**
     * Implemented by view holders that want swipe handling; each method receives this helper.
     */
    public interface SwipeItemHandler {

        /**
         * Get View instance that affected swipe action
         * We'll use this View instance to hit test for swipe behaviour.
         *
         * @return View instance that affected swipe action
         */
        public View getSwipeView(SwipeActionHelper helper);

        /**
         * Get available swipe action flags from View
         * We'll use this flags to control swipe behaviour.
         *
         * @return available swipe action flags
         */
        public int getSwipeFlags(SwipeActionHelper helper);

        /**
         * Returns non-null while this item is swiped open.
         */
        public SwipeItemHandler findSwipeTarget(SwipeActionHelper helper);

        /**
         * Called from onSelectedChanged when a gesture selects this holder.
         */
        public void onSwipeBegin(SwipeActionHelper helper);

        /**
         * Called on every attached handler whenever items are closed, including ones that are not
         * open.
         */
        public void onSwipeClosed(SwipeActionHelper helper);

        /**
         * Dispatched when the swipe is released, with the final offset of the swipe.
         */
        public void setSwipeOffset(SwipeActionHelper helper, float offset);

        /**
         * Dispatched from onChildDraw while the item is actively swiped.
         */
        public void setRecoverOffset(SwipeActionHelper helper, float offset);

        /**
         * Polled by hasSwipingItem so an in-progress swipe counts as swiping.
         */
        public boolean isSwipeActive(SwipeActionHelper helper);

        /**
         * Called from onDraw for each attached holder, before the superclass draw.
         */
        public void drawSwipe(SwipeActionHelper helper, Canvas canvas);

        /**
         * Called from onDrawOver, so what it paints lies above the item views.
         */
        public void drawSwipeOver(SwipeActionHelper helper, Canvas canvas);
    }

    /**
     * All state comes from field initialisers; listener and recyclerView start null.
     */
    public SwipeActionHelper() {
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited; each holder paints into the shared canvas.
        final int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder vh = parent.findContainingViewHolder(child);
            dispatcher.drawItem(vh, c);
        }
        super.onDraw(c, parent, state);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder vh = parent.findContainingViewHolder(child);
            dispatcher.drawItemOver(vh, c);
        }
        super.onDrawOver(c, parent, state);

    }
}
