/*
 * Scales the tabs of a SlidingScaleTabLayout as a ViewPager scrolls. On each onPageScrolled call,
 * every tab other than the pair at position and position+1 is reset to its smallest state. The
 * pair is then blended by positionOffset, so the tab at position shrinks while the next one grows.
 * In icon mode the ImageView width and tint are blended; otherwise the title text size moves
 * between maxTextSize and minTextSize. Every view change is posted to the UI queue rather than
 * applied inline.
 */
package com.lormetia.soda.view.tablayout;

import android.animation.ArgbEvaluator;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetia.soda.utils.ColorUtils;

public class ScaleTabTransformer implements com.flyco.tablayout.transformer.IViewPagerTransformer {
    private SlidingScaleTabLayout tabLayout;
    //初始时、最大字体大小
    private float maxTextSize;
    //初始时、最小字体大小
    private float minTextSize;
    //是否是图标模式
    private boolean iconMode;

    /**
     * Blends selectedColor and unselectedColor for icon tints and is reused on every scroll frame.
     */
    private ArgbEvaluator evaluator;
    private int selectedColor;
    private int unselectedColor;

    public ScaleTabTransformer(SlidingScaleTabLayout mTabLayout, float maxTextSize, float minTextSize, boolean iconMode,int selectedColor,int unselectedColor) {
        this.tabLayout = mTabLayout;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
        this.iconMode = iconMode;
        this.evaluator = new ArgbEvaluator();
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    /**
     * Progress 1 gives the maximum width and selectedColor, and progress 0 gives the minimum width
     * and unselectedColor. A missing view or drawable is skipped.
     */
    private void updateIcon(int position, final float progress) {
        ImageView view = tabLayout.getImageView(position);
        if (view == null) {
            return;
        }
        final Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();

        // Width is linear between the view's minimum and maximum width; with min 40, max 60 and
        // progress 0.25 it is 45.
        int size = (int) (view.getMinimumWidth() + ((view.getMaxWidth() - view.getMinimumWidth()) * progress));
        // Layout params are only reassigned when the width changed, which avoids a layout pass on
        // every frame.
        if (lp.width != size) {
            lp.width = size;
            view.setLayoutParams(lp);
        }
        // The fraction is 1 - progress, so full progress yields selectedColor.
        int color = (int) this.evaluator.evaluate(1- progress, this.selectedColor, this.unselectedColor);
        view.setImageTintList(ColorUtils.Companion.createColorStateList(color));
        view.setImageTintMode(PorterDuff.Mode.SRC_IN);
    }

    private void postIconUpdate(final int position, final float positionOffset, final float positionOffsetPixels) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // The left tab loses progress as the offset grows while the right tab gains it; an
                // offset of 0.3 gives 0.7 and 0.3.
                final float progress = 1 - positionOffset;
                updateIcon(position, progress);
                // The last tab has no right neighbour, so only it is updated.
                if (position + 1 < tabLayout.getTabCount()) {
                    updateIcon(position + 1, positionOffset);
                }
            }
        });
    }

    private void updateTextSizes(final int position, float positionOffset) {
        //右边到左边
        updateTextSize(position, positionOffset);
        //左边到右边
        if (position + 1 < tabLayout.getTabCount()) {
            // Text progress runs the opposite way to icon progress, with 0 being largest, so the
            // right tab gets 1 - offset and grows as the page moves.
            updateTextSize(position + 1, 1 - positionOffset);
        }
    }

    private void updateTextSize(final int position, final float progress) {
        final TextView textView = tabLayout.getTitleView(position);
        textView.post(new Runnable() {
            @Override
            public void run() {
                // With max 18, min 12 and progress 0.25 the size is 18 - 1.5 = 16.5, truncated to
                // 16 px.
                int textSize = (int) (maxTextSize - Math.abs((maxTextSize - minTextSize) * progress));
                // setTextSize and requestLayout are skipped when the size is already current.
                if (textView.getTextSize() != textSize) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    textView.requestLayout();
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Equal sizes leave nothing to animate; this early return also skips icon mode.
        if (maxTextSize == minTextSize) {
            return;
        }
        if (iconMode) {
            // Progress 0 for icons and 1 for text both mean the smallest state, so tabs skipped by
            // a fast scroll do not stay enlarged.
            for (int index = 0; index < tabLayout.getTabCount(); index++) {
                if (index != position && index != position + 1) {
                    updateIcon(index, 0);
                }
            }
            postIconUpdate(position, positionOffset, positionOffsetPixels);
        } else {
            for (int index = 0; index < tabLayout.getTabCount(); index++) {
                if (index != position && index != position + 1) {
                    updateTextSize(index, 1);
                }
            }
            updateTextSizes(position, positionOffset);
        }
    }
}
