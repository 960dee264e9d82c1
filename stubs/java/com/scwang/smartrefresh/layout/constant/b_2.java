// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): SpinnerStyle under its obfuscated name constant.b_2.
package com.scwang.smartrefresh.layout.constant;

/** How a header or footer moves with the pull; g is the style's index into f, as stored in XML. */
public final class b_2 {
    /** FixedBehind */
    public static final b_2 c = new b_2(2);
    /** All styles by index: Translate, Scale, FixedBehind, FixedFront, MatchLayout. */
    public static final b_2[] f = {new b_2(0), new b_2(1), c, new b_2(3), new b_2(4)};

    public final int g;

    private b_2(int g) {
        this.g = g;
    }
}
