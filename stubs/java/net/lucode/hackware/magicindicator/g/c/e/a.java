// Stand-in for MagicIndicator (not served by Maven Central): the obfuscated name g.c.e.a, used like ColorTransitionPagerTitleView, so it is one.
package net.lucode.hackware.magicindicator.g.c.e;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class a extends ColorTransitionPagerTitleView {
    public a(Context context) {
        super(context);
    }
}
