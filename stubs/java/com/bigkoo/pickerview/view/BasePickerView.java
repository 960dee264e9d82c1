// Stand-in for Android-PickerView (not served by Maven Central): BasePickerView, the bottom dialog holding the custom layout.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

/**
 * The custom layout (set with the builder's setLayoutRes) is inflated and handed to the custom listener; the wheels in it are
 * found by their id names (year, month, day, options1, ...).
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    protected final View content;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(options.bgColor);
        content = LayoutInflater.from(context).inflate(options.layoutRes, box, false);
        box.addView(content);
        if (options.customListener != null) options.customListener.customLayout(content);
        // Every picker here is shown in a Dialog; Android-PickerView uses a dialog only when its
        // dialog option is set, and otherwise adds the picker to the activity's decor view.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected View find(String idName) {
        Context context = options.context;
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : content.findViewById(id);
    }

    /** The wheel with this id name, styled from the options, or null. */
    protected WheelView wheel(String idName) {
        View v = find(idName);
        if (!(v instanceof WheelView)) return null;
        WheelView wheel = (WheelView) v;
        wheel.setTextColorCenter(options.textColorCenter);
        wheel.setTextColorOut(options.textColorOut);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.setItemsVisibleCount(options.itemsVisibleCount);
        wheel.setAlphaGradient(options.alphaGradient);
        wheel.setCyclic(false);
        return wheel;
    }

    protected void hide(String idName) {
        View v = find(idName);
        if (v != null) v.setVisibility(View.GONE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
