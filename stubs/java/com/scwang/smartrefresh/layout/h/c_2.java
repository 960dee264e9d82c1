// Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): the classic header/footer base (InternalClassics) under its obfuscated name h.c_2.
package com.scwang.smartrefresh.layout.h;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Holds the title (g), arrow (h) and progress (i) views a subclass inflates, their drawables (k, l), the finish
 * duration (p) and the spinner style (b_4). The progress view shows and spins from release until finish.
 */
public abstract class c_2<T extends c_2<T>> extends b_2 {
    protected TextView g;
    protected ImageView h;
    protected ImageView i;
    protected a k;
    protected e l;
    protected int p = 500;
    protected com.scwang.smartrefresh.layout.constant.b_2 b_4 = com.scwang.smartrefresh.layout.constant.b_2.f[0];

    public c_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** setPrimaryColor: the background */
    @SuppressWarnings("unchecked")
    public T q(int color) {
        setBackgroundColor(color);
        return (T) this;
    }

    /** setAccentColor: the text and the drawables */
    @SuppressWarnings("unchecked")
    public T n(int color) {
        if (g != null) g.setTextColor(color);
        if (k != null) k.a(color);
        if (l != null) l.a(color);
        return (T) this;
    }

    /** First color is the background, the second the accent. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) q(colors[0]);
        if (colors.length > 1) n(colors[1]);
    }

    @Override
    public void i(RefreshLayout layout, int height, int maxDragHeight) {
        if (i == null) return;
        i.setVisibility(VISIBLE);
        Drawable d = i.getDrawable();
        if (d instanceof Animatable) ((Animatable) d).start();
    }

    @Override
    public int f(RefreshLayout layout, boolean success) {
        if (i != null) {
            Drawable d = i.getDrawable();
            if (d instanceof Animatable) ((Animatable) d).stop();
            i.setVisibility(GONE);
        }
        return p;
    }
}
