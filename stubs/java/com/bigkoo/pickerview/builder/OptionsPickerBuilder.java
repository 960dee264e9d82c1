// Stand-in for Android-PickerView (not served by Maven Central): OptionsPickerBuilder, with the obfuscated method names the app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final PickerOptions options;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        options = new PickerOptions(context);
        options.optionsSelectListener = listener;
    }

    /** setLayoutRes: the layout holding the wheel (id options1) and the app's own buttons */
    public OptionsPickerBuilder e(int layoutRes, CustomListener listener) {
        options.layoutRes = layoutRes;
        options.customListener = listener;
        return this;
    }

    /** setTextColorCenter */
    public OptionsPickerBuilder g(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** setTextColorOut */
    public OptionsPickerBuilder h(int color) {
        options.textColorOut = color;
        return this;
    }

    /** setLineSpacingMultiplier */
    public OptionsPickerBuilder f(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    /** setItemVisibleCount */
    public OptionsPickerBuilder d(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    /** isAlphaGradient */
    public OptionsPickerBuilder b(boolean alphaGradient) {
        options.alphaGradient = alphaGradient;
        return this;
    }

    /** setBgColor */
    public OptionsPickerBuilder c(int color) {
        options.bgColor = color;
        return this;
    }

    /** build */
    public <T> OptionsPickerView<T> a() {
        return new OptionsPickerView<>(options);
    }
}
