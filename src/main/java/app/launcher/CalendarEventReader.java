/*
 * Turns each remaining cursor row into a CalendarEvent and appends it to the events list it was
 * given, so the caller keeps the results in its own list. Titles and locations are normalized,
 * blank titles are replaced with view-model strings, and every event gets the same time zone.
 */
package app.launcher;

import android.database.Cursor;
import android.provider.CalendarContract;

import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class CalendarEventReader extends Lambda implements Callback {
   public final TimeZone timeZone;
   public final List<CalendarEvent> events;
   public final CalendarViewModel viewModel;

   public CalendarEventReader(TimeZone timeZone, List<CalendarEvent> events, CalendarViewModel viewModel) {
      super(1);
      this.timeZone = timeZone;
      this.events = events;
      this.viewModel = viewModel;
   }

   @Override
   public Object invoke(Object rows) {
      Cursor cursor = (Cursor) rows;
      // Column positions are resolved once by name before the loop, so the projection's column
      // order does not matter.
      int idIdx = cursor.getColumnIndex("event_id");
      int titleIdx = cursor.getColumnIndex("title");
      int beginIdx = cursor.getColumnIndex("begin");
      int endIdx = cursor.getColumnIndex("end");
      int startDayIdx = cursor.getColumnIndex("startDay");
      int endDayIdx = cursor.getColumnIndex("endDay");
      int allDayIdx = cursor.getColumnIndex("allDay");
      int accessLevelIdx = cursor.getColumnIndex("accessLevel");
      int locationIdx = cursor.getColumnIndex("eventLocation");
      int colorIdx = cursor.getColumnIndex("displayColor");

      // Reads every row after the cursor's current position.
      while (cursor.moveToNext()) {
         int visibility = cursor.getInt(accessLevelIdx);
         // A null title becomes empty so the blank check below also catches it; for example, a
         // null title on a private event ends up as the busy text.
         String title = cursor.isNull(titleIdx) ? null : cursor.getString(titleIdx);
         if (title == null) {
            title = "";
         }

         // Blank titles are replaced: a private event shows the busy text, any other event the
         // no-title text.
         if (StringsKt.isBlank(title)) {
            if (visibility == CalendarContract.Events.ACCESS_PRIVATE) {
               title = viewModel.context.getString(dralalio.launcher.R.string.calendar_event_busy);
            } else {
               title = viewModel.context.getString(dralalio.launcher.R.string.calendar_event_no_title);
            }
         }

         String location = cursor.isNull(locationIdx) ? null : cursor.getString(locationIdx);
         if (location == null) {
            location = "";
         }

         // allDay is stored as an int; any nonzero value marks an all-day event.
         CalendarEvent event = new CalendarEvent(cursor.getLong(idIdx), title, cursor.getLong(beginIdx), cursor.getLong(endIdx), cursor.getInt(startDayIdx), cursor.getInt(endDayIdx), cursor.getInt(allDayIdx) != 0, visibility, this.timeZone, location, cursor.getInt(colorIdx));
         // Duplicates by equality are skipped, and confidential events are never added,
         // though the row is still read.
         if (!this.events.contains(event) && visibility != CalendarContract.Events.ACCESS_CONFIDENTIAL) {
            // The contains check also covers entries already in the list before this call.
            this.events.add(event);
         }
      }

      return Unit.INSTANCE;
   }
}
