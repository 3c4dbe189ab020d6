/*
 * Click listener that toggles a MaterialCalendar's selector between values 1 and 2; any other
 * selector value is left unchanged.
 */
package app.launcher;

import android.view.View;

import com.google.android.material.datepicker.MaterialCalendar;

public class DatePickerToggleListener implements View.OnClickListener
{
	public final MaterialCalendar calendar;


	public DatePickerToggleListener(final MaterialCalendar calendar) {
		this.calendar = calendar;
	}


	@Override
	public void onClick(final View v)
	{
		// Switch between the two selector modes.
		final int selector = calendar.calendarSelector;
		// The selector is read once beforehand, so at most one branch can run per click.
		if (selector == 2) calendar.setSelector(1);
		else if (selector == 1) calendar.setSelector(2);
	}
}
