// Stand-in for Android-PickerView (not served by Maven Central): PickerOptions, what a builder hands to the picker it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Public fields that a builder fills in and the picker it builds reads, with their defaults set
 * here.
 */
public class PickerOptions {
    public final Context context;
    public int layoutRes;
    public CustomListener customListener;
    public int textColorCenter = 0xff2a2a2a, textColorOut = 0xffa8a8a8, bgColor = Color.WHITE, itemsVisibleCount = 7;
    public float lineSpacingMultiplier = 1.6f;
    public boolean alphaGradient;
    public OnTimeSelectListener timeSelectListener;
    public Calendar startDate, endDate;
    public OnOptionsSelectListener optionsSelectListener;

    public PickerOptions(Context context) {
        this.context = context;
    }
}
