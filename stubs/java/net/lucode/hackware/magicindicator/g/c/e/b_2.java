// Stand-in for MagicIndicator (not served by Maven Central): the obfuscated title g.c.e.b_2 (CommonPagerTitleView), a plain title the app fills with a background.
package net.lucode.hackware.magicindicator.g.c.e;

import android.content.Context;
import android.widget.FrameLayout;

/** Selected state follows the pager (for selector backgrounds); the content is the whole view. */
public class b_2 extends FrameLayout implements net.lucode.hackware.magicindicator.g.c.b.b_2 {

    public b_2(Context context) {
        super(context);
    }

    @Override
    public void a(int index, int totalCount) {
        setSelected(true);
    }

    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void c(int index, int totalCount) {
        setSelected(false);
    }

    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public int getContentLeft() {
        return getLeft();
    }

    @Override
    public int getContentTop() {
        return getTop();
    }

    @Override
    public int getContentRight() {
        return getRight();
    }

    @Override
    public int getContentBottom() {
        return getBottom();
    }
}
