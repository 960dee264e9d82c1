// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): constant.SpinnerStyle.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves with the pull; ordinal is the style's index into values, as stored in XML. */
public final class SpinnerStyle {
    public static final SpinnerStyle FixedBehind = new SpinnerStyle(2);
    /** All styles by index: Translate, Scale, FixedBehind, FixedFront, MatchLayout. */
    public static final SpinnerStyle[] values = {new SpinnerStyle(0), new SpinnerStyle(1), FixedBehind, new SpinnerStyle(3), new SpinnerStyle(4)};

    public final int ordinal;

    private SpinnerStyle(int ordinal) {
        this.ordinal = ordinal;
    }
}
