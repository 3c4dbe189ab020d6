package app.launcher;

/** The event the header shows: the next one that has not ended, and whether it is already under way. */
public final class CalendarEventInfo {
    public final CalendarEvent event;
    public final boolean ongoing;

    public CalendarEventInfo(CalendarEvent event, boolean ongoing) {
        this.event = event;
        this.ongoing = ongoing;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CalendarEventInfo)) {
            return false;
        }
        CalendarEventInfo info = (CalendarEventInfo) other;
        // Equal only when the event and the ongoing flag both match, so the same event starting
        // counts as a change.
        return ongoing == info.ongoing && event.equals(info.event);
    }

    @Override
    public int hashCode() {
        // Mixes in ongoing, consistent with equals, so the two states hash apart.
        return event.hashCode() * 31 + (ongoing ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CalendarEventInfo(event=" + event.title + ", ongoing=" + ongoing + ')';
    }
}
