// Stand-in for Android-PickerView's ArrayWheelAdapter (not served by Maven Central): the items of a WheelView.
package com.bigkoo.pickerview.adapter;

import java.util.List;

/** The items of a WheelView; each shows as its toString(). */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
