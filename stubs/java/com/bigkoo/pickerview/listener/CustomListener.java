// Stand-in for Android-PickerView (not served by Maven Central): CustomListener, given the picker's inflated custom layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
