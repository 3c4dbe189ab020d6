package app.launcher;

import android.database.Cursor;

import java.util.List;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

/**
 * Reads all remaining cursor rows into the shared event list, using the time zone given for each
 * event.
 */
public final class CalendarEventReader extends Lambda implements Callback {
   public final TimeZone $timeZone;
   public final List<CalendarEvent> $events;
   public final CalendarViewModel this$0;

   public CalendarEventReader(TimeZone timeZone, List<CalendarEvent> events, CalendarViewModel viewModel) {
      super(1);
      this.$timeZone = timeZone;
      this.$events = events;
      this.this$0 = viewModel;
   }

   @Override
   public Object invoke(Object o) {
      Cursor $this$readNextRow = (Cursor) o;
      // Column indexes are looked up once before the loop; a missing column gives -1 and the later
      // read fails.
      int idIdx = $this$readNextRow.getColumnIndex("event_id");
      int titleIdx = $this$readNextRow.getColumnIndex("title");
      int beginIdx = $this$readNextRow.getColumnIndex("begin");
      int endIdx = $this$readNextRow.getColumnIndex("end");
      int startDayIdx = $this$readNextRow.getColumnIndex("startDay");
      int endDayIdx = $this$readNextRow.getColumnIndex("endDay");
      int allDayIdx = $this$readNextRow.getColumnIndex("allDay");
      int visIdx = $this$readNextRow.getColumnIndex("accessLevel");
      int locationIdx = $this$readNextRow.getColumnIndex("eventLocation");
      int colorIdx = $this$readNextRow.getColumnIndex("displayColor");

      while ($this$readNextRow.moveToNext()) {
         int visibility = $this$readNextRow.getInt(visIdx);
         String title = $this$readNextRow.isNull(titleIdx) ? null : $this$readNextRow.getString(titleIdx);
         if (title == null) {
            title = "";
         }

         CalendarViewModel viewModel = this.this$0;
         // Blank titles are replaced: access level 2 shows the busy text, any other level the
         // no-title text.
         if (StringsKt.isBlank(title)) {
            if (visibility == 2) {
               title = viewModel.context.getString(dralalio.launcher.R.string.calendar_event_busy);
            } else {
               title = viewModel.context.getString(dralalio.launcher.R.string.calendar_event_no_title);
            }
         }

         // A null location becomes an empty string so CalendarEvent never holds null here.
         String location = $this$readNextRow.isNull(locationIdx) ? null : $this$readNextRow.getString(locationIdx);
         if (location == null) {
            location = "";
         }

         CalendarEvent event = new CalendarEvent($this$readNextRow.getLong(idIdx), title, $this$readNextRow.getLong(beginIdx), $this$readNextRow.getLong(endIdx), $this$readNextRow.getInt(startDayIdx), $this$readNextRow.getInt(endDayIdx), $this$readNextRow.getInt(allDayIdx) != 0, visibility, this.$timeZone, location, $this$readNextRow.getInt(colorIdx));
         // Duplicates by equality are skipped, and events with access level 1 are never added,
         // though the row is still read.
         if (!this.$events.contains(event) && visibility != 1) {
            this.$events.add(event);
         }
      }

      return Unit.INSTANCE;
   }
}
