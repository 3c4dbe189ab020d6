/*
 * Fills a sheet builder with the calendar-filter title, a message and an expand-on-open setting.
 * It keeps no state, so one shared instance serves every call.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class CalendarFilterPref extends Lambda implements Callback {
   public static final CalendarFilterPref INSTANCE = new CalendarFilterPref();

   public CalendarFilterPref() {
      super(1);
   }

   @Override
   public Object invoke(Object sheet) {
      SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) sheet;
      builder.setTitle(dralalio.launcher.R.string.pref_calendar_filter);
      // The message uses the no-calendars-found text; the view also opens fully expanded.
      SimpleSheetModel.Builder.setMessageDefault(builder, dralalio.launcher.R.string.error_no_calendars_found, false, 2);
      builder.fullyExpandOnOpen = true;
      return Unit.INSTANCE;
   }
}
