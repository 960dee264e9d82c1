/*
 * Wraps the folding text view. While not expanded, text and width go to the superclass, which
 * folds them. After expand(), the stored original text is set directly with setText, skipping the
 * folding, and every later setOriginalText does the same. The class keeps its own copies of the
 * suffix, width and text so its getters can return them.
 */
package com.lormetia.soda.view.expandtv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 简介文字：折叠到 maxLines 行、末尾“展开”；expand() 之后再设的文字整段显示。
 */
public class ExpandableTextView extends CommentExpandableTextView {
    private CharSequence originalText;
    private String closeSuffix = " 收起";
    private int textWidth;
    /**
     * Nothing in this class sets it back to false.
     */
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getCloseSuffix() {
        return closeSuffix;
    }

    @Override
    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix;
        super.setCloseSuffix(closeSuffix);
    }

    public int getTextWidth() {
        return textWidth;
    }

    /** Width in pixels the lines are measured against. */
    public void setTextWidth(int textWidth) {
        this.textWidth = textWidth;
        setAvailableWidth(textWidth);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows the whole text from now on. */
    public void expand() {
        expanded = true;
        // Before any text is set there is nothing to show, but the flag still makes the next
        // setOriginalText show the text in full.
        if (originalText != null) {
            setText(originalText);
        }
    }

    public CharSequence getOriginalText() {
        return originalText;
    }

    @Override
    public void setOriginalText(CharSequence text) {
        originalText = text;
        if (expanded) {
            // Skips the superclass, so the text is shown unfolded.
            setText(text);
        } else {
            super.setOriginalText(text);
        }
    }
}
