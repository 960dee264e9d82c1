// Stand-in for Android-PickerView's WheelView (not served by Maven Central): ArrayWheelAdapter under its obfuscated name b.b.a.f.a.
package b.b.a.f;

import java.util.List;

/** The items of a WheelView; each shows as its toString(). */
public class a<T> {
    private final List<T> items;

    public a(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
