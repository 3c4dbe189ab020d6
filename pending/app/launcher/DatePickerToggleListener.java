package app.launcher;

import android.view.View;

import com.google.android.material.datepicker.SdMU8jOtbQhaeBcnGZQ7r09;

public class DatePickerToggleListener implements View.OnClickListener
{
	public final SdMU8jOtbQhaeBcnGZQ7r09 calendar;


	/**
	 * The click only toggles the given calendar; it holds no state of its own.
	 */
	public DatePickerToggleListener(final SdMU8jOtbQhaeBcnGZQ7r09 calendar) {
		this.calendar = calendar;
	}


	@Override
	public void onClick(final View v)
	{
		// Switch between the two selector modes.
		final int tgl = calendar.G6AUYy1AIgAiy2XSFaRP;
		// State 2 switches to 1 and 1 to 2; any other value is left as it is.
		if (tgl == 2) calendar.kvkrdA9Tr89ginPq855X(1);
		else if (tgl == 1) calendar.kvkrdA9Tr89ginPq855X(2);
	}
}
