/*
 * Handles a click by building a day from delta and the picker calendar's current value, clamping
 * it into the picker's constraints, then selecting it and refreshing the picker.
 */
package app.launcher;

import android.view.View;

public class DateClickListener implements View.OnClickListener {
    public final YearPickerAdapter host;
    public final int delta;

    public DateClickListener(YearPickerAdapter host, int delta) {
        this.host = host;
        this.delta = delta;
    }

    @Override
    public void onClick(View view) {
        var day = Day.ofTimestamp(delta, host.picker.calendar.current);
        final com.google.android.material.datepicker.CalendarConstraints constraints = host.picker.constraints;
        // Clamp the day so it never falls before constraints.start or after constraints.end; a day
        // equal to either bound is kept unchanged.
        if (day.compareTo(constraints.start) < 0) {
            day = constraints.start;
        } else if (day.compareTo(constraints.end) > 0) {
            day = constraints.end;
        }
        host.picker.setSelectedDay(day);
        host.picker.refresh(1);
    }
}
