package app.launcher;

/**
 * Shared single instance that fills an alert or toast builder for the calendar filter setting.
 */
public final class CalendarFilterPref extends Lambda implements Consumer {
   public static final CalendarFilterPref INSTANCE = new CalendarFilterPref();

   public CalendarFilterPref() {
      super(1);
   }

   @Override
   public Object invoke(Object o) {
      AlertDialogs.Builder $this$createAlertOrToast = (AlertDialogs.Builder) o;
      $this$createAlertOrToast.setMessageRes(dralalio.launcher.R.string.pref_calendar_filter);
      // Toggle buttons use the no-calendars-found text; the view also opens fully expanded.
      AlertDialogs.Builder.setToggleButtons$default($this$createAlertOrToast, dralalio.launcher.R.string.error_no_calendars_found, false, 2);
      $this$createAlertOrToast.fullyExpandOnOpen = true;
      return Unit.INSTANCE;
   }
}
