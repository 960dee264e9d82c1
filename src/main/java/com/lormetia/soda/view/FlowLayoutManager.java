/*
 * Lays out RecyclerView items left to right, wrapping to a new row when the next item would
 * overflow the padded width, and scrolls them vertically. A full layout pass measures every item,
 * records its rectangle in content coordinates and groups items into Rows. closeRow then centres
 * each item vertically in its row. layoutVisibleRows attaches only rows overlapping the scrolled
 * viewport and recycles the rest. scrollVerticallyBy keeps scrollOffset between 0 and totalHeight
 * minus the visible height.
 */
package com.lormetia.soda.view;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    final FlowLayoutManager self = this;

    protected int viewportWidth, viewportHeight;
    private int paddingLeft, paddingTop, paddingRight, usableWidth;
    /**
     * This is how far the content has been scrolled down. Rects stay in content coordinates and
     * are shifted by this amount only when views are laid out.
     */
    private int scrollOffset = 0;
    /**
     * This is the sum of row heights from the last full layout, used as the lower limit for
     * scrolling.
     */
    protected int totalHeight = 0;
    public Row currentRow = new Row();
    public List<Row> rows = new ArrayList<>();
    /**
     * This maps each adapter position to the item's rectangle in content coordinates. Cells hold
     * the same Rect objects, so centring in closeRow updates both.
     */
    private SparseArray<Rect> positionRects = new SparseArray<>();

    public FlowLayoutManager() {
        // Auto-measure lets RecyclerView take its own size from a layout pass when that size is
        // wrap_content.
        this.setAutoMeasureEnabled(true);
    }

    // layout在屏幕内的item，超出屏幕的回收，避免内存占用过多；
    private void layoutVisibleRows(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Positions are final only in the real layout pass, so pre-layout does nothing here.
        if (state.isPreLayout())
            return;

        // 屏幕可用显示区域上下左右
        Rect displayRect = new Rect(getPaddingLeft(), getPaddingTop() + scrollOffset,
            getWidth() - getPaddingRight(), scrollOffset + getHeight() - getPaddingBottom());

        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            float top = row.top, bottom = row.top + row.height;
            // A row counts as visible when it overlaps the display rect at all, so a row cut by
            // the top or bottom edge is still laid out.
            if(top < displayRect.bottom && displayRect.top < bottom) {
                // 本行在可用显示区域内则放置这一行的每一项
                List<Cell> items = row.items;
                for (int j = 0; j < items.size(); j++) {
                    View view = items.get(j).view;
                    measureChildWithMargins(view, 0, 0);
                    addView(view);
                    // 使用closeRow中算好的位置
                    Rect rect = items.get(j).rect;
                    int l = 0, t = 0, r = 0, b = 0;
                    if (rect != null) {
                        l = rect.left;
                        t = rect.top;
                        r = rect.right;
                        b = rect.bottom;
                    }
                    // Subtracting scrollOffset converts content coordinates to screen coordinates.
                    // A rect with top 500 and scrollOffset 300 is placed 200 pixels below the top
                    // of the view.
                    layoutDecoratedWithMargins(view, l, t - scrollOffset, r, b - scrollOffset);
                }
            } else {
                List<Cell> items = row.items;
                // Rows fully outside the display rect hand their views back to the recycler so
                // they can be reused.
                for (int j = 0; j < items.size(); j++)
                    removeAndRecycleView(items.get(j).view, recycler);
            }
        }
    }

    /**
     * This is called when a row is full or at the last item. It must run before a new row starts,
     * because it appends currentRow to rows and replaces it with an empty one.
     */
    private void closeRow() {
        // 把每个item放置在所在行的中央
        List<Cell> itemList = currentRow.items;
        for (int i = 0; i < itemList.size(); i++) {
            Cell cell = itemList.get(i);
            View view = cell.view;
            final int position = getPosition(view);
            // Example of centring: with row top 100, row height 60 and item height 40, the top
            // becomes 100 + 10 = 110 and the bottom 110 + 40 = 150. The tallest item already has
            // its top at the row top, so the test fails and its rect is kept.
            Rect cache = positionRects.get(position);

            // 这个item已被设置过则不再设置
            if ((cache != null ? cache.top : 0) < currentRow.top + (currentRow.height - itemList.get(i).height) / 2f) {
                cache = positionRects.get(position);
                if (cache == null)
                    cache = new Rect();

                int l = positionRects.get(position).left;
                int t = (int) (currentRow.top + (currentRow.height - itemList.get(i).height) / 2f);
                int r = positionRects.get(position).right;
                int b = (int) (currentRow.top + (currentRow.height - itemList.get(i).height) / 2f + getDecoratedMeasuredHeight(view));
                cache.set(l, t, r, b);
                positionRects.put(position, cache);
                cell.setRect(cache);
                itemList.set(i, cell);
            }
        }
        currentRow.items = itemList;
        rows.add(currentRow);
        currentRow = new Row(); // 换行
    }

    private int getVisibleHeight() {
        return self.getHeight() - self.getPaddingBottom() - self.getPaddingTop();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // 清空计数与缓存
        int offsetY = paddingTop;
        // offsetY above starts from the paddingTop field as it stands on entry. That field is
        // refreshed further down from getPaddingTop.
        currentRow = new Row();
        rows.clear();
        totalHeight = 0;
        positionRects.clear();
        // All per-layout state is rebuilt from scratch on each call, so rows and positionRects
        // follow the current adapter contents.
        removeAllViews();

        if (getItemCount() == 0) { // 特殊情况，没有子项时...
            detachAndScrapAttachedViews(recycler);
            scrollOffset = 0;
            return;
        }

        if (getChildCount() == 0 && state.isPreLayout()) { // 特殊情况，预布局
            return; // 这句和下面的detachAndScrapAttachedViews都是RecyclerView的标准写法
        }
        detachAndScrapAttachedViews(recycler);

            if (getChildCount() == 0) { // 记录尺寸与padding
                viewportWidth = getWidth();
                viewportHeight = getHeight();
                paddingLeft = getPaddingLeft();
                paddingRight = getPaddingRight();
                paddingTop = getPaddingTop();
                usableWidth = viewportWidth - paddingLeft - paddingRight;
            }
            int rowWidth = 0, rowHeight = 0;

            // Every adapter position is fetched and measured, not only the visible ones, so the
            // full content height is known before anything is placed.
            for (int i = 0; i < getItemCount(); i++) {
                View view = recycler.getViewForPosition(i); // 这个方法获得ViewHolder并且返回item的View(itemView)
                // GONE items take no space and are never added. If the last item is GONE, the open
                // row is closed here, because continue skips the end-of-loop close below.
                if (View.GONE == view.getVisibility()) {
                    if (i == getItemCount() - 1 && !currentRow.items.isEmpty()) { // 最后一个item特殊对待
                        closeRow();
                        totalHeight += rowHeight;
                    }
                    continue;
                }

                measureChildWithMargins(view, 0, 0); // 先测量尺寸

                int width = getDecoratedMeasuredWidth(view), height = getDecoratedMeasuredHeight(view);
                // Items share a row while the running width fits. With 300 usable pixels and
                // widths 120, 120 and 100, the first two make 240, and 240 + 100 = 340 sends the
                // third to a new row.
                if (rowWidth + width <= usableWidth) { // 在同一行
                    int l = paddingLeft + rowWidth; // 考虑到了左padding

                    Rect cache = positionRects.get(i);
                    if (cache == null)
                        cache = new Rect();
                    // The top is provisionally the row top; closeRow later moves it down to centre
                    // the item.
                    cache.set(l, offsetY, l + width, offsetY + height);
                    positionRects.put(i, cache);

                    rowWidth += width;
                    rowHeight = Math.max(rowHeight, height); // 这一行的高度取最大值
                    currentRow.addItem(new Cell(height, view, cache));
                    currentRow.setTop(offsetY);
                    currentRow.setHeight(rowHeight);
                } else { // 需要换行
                    closeRow();
                    // The closed row's height is added to offsetY and totalHeight before the new
                    // item starts the next row at the left padding.
                    offsetY += rowHeight; // 新的一行
                    totalHeight += rowHeight;
                    rowHeight = height;
                    rowWidth = width;
                    int l = paddingLeft;

                    Rect cache = positionRects.get(i);
                    if (cache == null)
                        cache = new Rect();
                    cache.set(l, offsetY, l + width, offsetY + height);
                    positionRects.put(i, cache);

                    currentRow.addItem(new Cell(height, view, cache));
                    currentRow.setTop(offsetY);
                    currentRow.setHeight(rowHeight);
                }
                if (i == getItemCount() - 1) { // 最后一个item特殊对待
                    closeRow();
                    totalHeight += rowHeight; // 没有添加这一个的高度
                }
            }
            totalHeight = Math.max(totalHeight, getVisibleHeight()); // 如果所有项的高度之和都没有一屏高，应该填满屏幕
            layoutVisibleRows(recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The requested dy is cut so scrollOffset stays in range. With totalHeight 1000, visible
        // height 400, scrollOffset 550 and dy 100, delta is 650, which is above 600, so only 50 is
        // scrolled.
        int willScroll = dy;
        int delta = scrollOffset + dy;
        if (delta < 0)
            willScroll = -scrollOffset;
        else if (delta > totalHeight - getVisibleHeight())
            willScroll = totalHeight - getVisibleHeight() - scrollOffset;
        scrollOffset += willScroll;
        // Attached children are moved first; layoutVisibleRows then attaches rows that came into
        // view and recycles those that left.
        offsetChildrenVertical(-willScroll);
        layoutVisibleRows(recycler, state);
        return willScroll; // 返回实际滚动的距离
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    /**
     * height is the decorated measured height that closeRow uses for centring, and rect is the
     * same object stored in positionRects.
     */
    public class Cell { // 作为一行中某一item的信息
        int height;
        View view;
        Rect rect; // 左上右下

        public Cell(int height, View view, Rect rect) {
            this.height = height;
            this.view = view;
            this.rect = rect;
        }

        public void setRect(Rect rect) {
            this.rect = rect;
        }
    }

    /**
     * top and height are in content coordinates. height is the tallest item's decorated height,
     * updated as items are added.
     */
    public class Row { // 一行布局的抽象
        public List<Cell> items = new ArrayList<>();
        float top;
        float height;

        public void addItem(Cell cell) {
            items.add(cell);
        }

        public void setTop(float top) {
            this.top = top;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }
}
