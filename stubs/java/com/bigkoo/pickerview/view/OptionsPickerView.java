// Stand-in for Android-PickerView (not served by Maven Central): OptionsPickerView, a one-level options picker.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

/** The items show on the options1 wheel; options2 and options3 are hidden and reported as 0. */
public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView options1;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        options1 = wheel("options1");
        hide("options2");
        hide("options3");
    }

    public void setPicker(List<T> items) {
        if (options1 != null) options1.setAdapter(new ArrayWheelAdapter<>(items));
    }

    public void setSelectOptions(int option1) {
        if (options1 != null) options1.setCurrentItem(option1);
    }

    /** Gives the chosen position to the listener. */
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(options1 == null ? 0 : options1.getCurrentItem(), 0, 0, content);
        }
    }
}
