// Stand-in for Android-PickerView (not served by Maven Central): OnTimeSelectListener, told the confirmed date.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
