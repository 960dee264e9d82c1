// Stand-in for MagicIndicator (not served by Maven Central): IPagerTitleView.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title; the navigator calls these as the pager moves. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    /** the title is becoming the current one, enterPercent from 0 to 1 */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    void onDeselected(int index, int totalCount);

    /** the title is ceasing to be the current one, leavePercent from 0 to 1 */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
