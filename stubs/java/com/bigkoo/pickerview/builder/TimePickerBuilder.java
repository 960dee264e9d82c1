// Stand-in for Android-PickerView (not served by Maven Central): TimePickerBuilder, with the obfuscated method names the app calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions options;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options = new PickerOptions(context);
        options.timeSelectListener = listener;
    }

    /** setLayoutRes: the layout holding the wheels (ids year, month, day) and the app's own buttons */
    public TimePickerBuilder e(int layoutRes, CustomListener listener) {
        options.layoutRes = layoutRes;
        options.customListener = listener;
        return this;
    }

    /** setTextColorCenter */
    public TimePickerBuilder h(int color) {
        options.textColorCenter = color;
        return this;
    }

    /** setTextColorOut */
    public TimePickerBuilder i(int color) {
        options.textColorOut = color;
        return this;
    }

    /** setLineSpacingMultiplier */
    public TimePickerBuilder f(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    /** setItemVisibleCount */
    public TimePickerBuilder d(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    /** setRangDate */
    public TimePickerBuilder g(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /** isAlphaGradient */
    public TimePickerBuilder b(boolean alphaGradient) {
        options.alphaGradient = alphaGradient;
        return this;
    }

    /** setBgColor */
    public TimePickerBuilder c(int color) {
        options.bgColor = color;
        return this;
    }

    /** build */
    public TimePickerView a() {
        return new TimePickerView(options);
    }
}
