// Stand-in for MagicIndicator (not served by Maven Central): IMeasurablePagerTitleView under its obfuscated name g.c.b.b_2.
package net.lucode.hackware.magicindicator.g.c.b;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** A title that tells where its content (e.g. its text) is, in its parent's coordinates. */
public interface b_2 extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
