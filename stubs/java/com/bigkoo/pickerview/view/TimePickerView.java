// Stand-in for Android-PickerView (not served by Maven Central): TimePickerView, a year/month/day picker within the builder's range.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;

/** The wheels list years of the range, months 1-12 and the days of the chosen month; the result is kept in range. */
public class TimePickerView extends BasePickerView {
    private final WheelView year, month, day;
    private final Calendar start, end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : date(1900, 0, 1);
        end = options.endDate != null ? options.endDate : date(2100, 11, 31);
        year = wheel("year");
        month = wheel("month");
        day = wheel("day");
        hide("hour");
        hide("min");
        hide("second");
        if (year != null) year.setAdapter(new ArrayWheelAdapter<>(numbers(start.get(Calendar.YEAR), end.get(Calendar.YEAR))));
        // The month wheel always lists 1 to 12, even in the first and last year of the range, and
        // chosen() clamps an out-of-range date afterwards; Android-PickerView instead narrows the
        // month and day wheels to the range.
        if (month != null) month.setAdapter(new ArrayWheelAdapter<>(numbers(1, 12)));
        WheelView.OnItemSelectedListener updateDays = index -> updateDays();
        if (year != null) year.setOnItemSelectedListener(updateDays);
        if (month != null) month.setOnItemSelectedListener(updateDays);
        setDate(Calendar.getInstance());
    }

    private static Calendar date(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int n = from; n <= to; n++) list.add(n);
        return list;
    }

    private static int at(WheelView wheel) {
        return wheel == null ? 0 : wheel.getCurrentItem();
    }

    /** The date the wheels show, kept within the range. */
    private Calendar chosen() {
        Calendar c = date(start.get(Calendar.YEAR) + at(year), at(month), 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(at(day) + 1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c.before(start) ? start : c.after(end) ? end : c;
    }

    private void updateDays() {
        if (day == null) return;
        int current = at(day);
        Calendar c = date(start.get(Calendar.YEAR) + at(year), at(month), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setAdapter(new ArrayWheelAdapter<>(numbers(1, days)));
        day.setCurrentItem(Math.min(current, days - 1));
    }

    /** Gives the chosen date to the listener. */
    public void returnData() {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(chosen().getTime(), content);
    }

    public void setDate(Calendar date) {
        Calendar c = date.before(start) ? start : date.after(end) ? end : date;
        if (year != null) year.setCurrentItem(c.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        if (month != null) month.setCurrentItem(c.get(Calendar.MONTH));
        updateDays();
        if (day != null) day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
    }
}
