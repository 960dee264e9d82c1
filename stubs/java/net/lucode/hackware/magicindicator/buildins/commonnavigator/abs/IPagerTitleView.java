// Stand-in for MagicIndicator (not served by Maven Central): IPagerTitleView, with the obfuscated method names the app overrides.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title; the navigator calls these as the pager moves. */
public interface IPagerTitleView {
    /** onSelected */
    void a(int index, int totalCount);

    /** onEnter: the title is becoming the current one, enterPercent from 0 to 1 */
    void b(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** onDeselected */
    void c(int index, int totalCount);

    /** onLeave: the title is ceasing to be the current one, leavePercent from 0 to 1 */
    void d(int index, int totalCount, float leavePercent, boolean leftToRight);
}
