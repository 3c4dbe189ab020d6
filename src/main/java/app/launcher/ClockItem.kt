package app.launcher

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import dralalio.launcher.R
import org.koin.java.KoinJavaComponent

/**
 * The home page's header row: the clock (unless hidden or swapped with the widget) and the date, offset from the top, then
 * what the at-a-glance widgets give (the next event, the battery level, the weather); a tap on the date opens the calendar app.
 */
class ClockItem(
    context: Context,
    val showClock: Boolean,
    val showCalendar: Boolean,
    val swapped: Boolean,
    val offset: Int,
    val glance: AtAGlanceController.AtAGlanceInfo? = null
) : BaseItem(KoinJavaComponent.get(LauncherContext::class.java), CategoryOrder.CLOCK, 0L), ListItem {

    /**
     * The clock's category doubles as its view type.
     */
    override val viewType: Int get() = CategoryOrder.CLOCK

    /** The header takes a row only while it shows the clock or the date. */
    override fun getPageSize(): Int = if (showClock || showCalendar) 1 else 0

    override fun bindViewHolder(holder: ItemHolder) {
        bindView(holder)
        val frame = holder.itemView as ViewGroup
        // Reuses the frame's first child when it is a TextView, otherwise adds one, which later
        // binds then find.
        val text = frame.getChildAt(0) as? TextView ?: TextView(frame.context).also { frame.addView(it) }
        val clock: TimeTickSource = KoinJavaComponent.get(TimeTickSource::class.java)
        // Lines come in a fixed order: time, date, event, battery, weather; absent ones are left
        // out.
        val lines = ArrayList<CharSequence>(2)
        if (showClock) lines.add(clock.timeText)
        if (showCalendar) lines.add(clock.formatCurrentDate())
        glance?.calendarEvent?.let { lines.add(eventLine(frame.context, it, clock)) }
        glance?.battery?.let { lines.add(frame.context.getString(R.string.at_a_glance_battery, it.level)) }
        glance?.weather?.let { lines.add(it.label) }
        // Example: with only the clock and date shown, the text is those two lines joined by a
        // newline.
        text.text = lines.joinToString("\n")
        // A tap on the date opens the calendar app.
        text.setOnClickListener(if (showCalendar) View.OnClickListener { CalendarDestination.INSTANCE.open(it.context) } else null)
        // A negative offset is treated as 0; the other paddings are kept.
        frame.setPadding(frame.paddingLeft, offset.coerceAtLeast(0), frame.paddingRight, frame.paddingBottom)
    }

    companion object {
        /** The event's line: its title, then all day, now while it is under way, or its start in the clock's 12 or 24 h format. */
        @JvmStatic
        fun eventLine(context: Context, info: CalendarEventInfo, clock: TimeTickSource): CharSequence {
            val time = when {
                // All day is checked first, so an all-day event under way still reads all day, not
                // now.
                info.event.allDay -> context.getString(R.string.at_a_glance_all_day)
                info.ongoing -> context.getString(R.string.at_a_glance_now)
                else -> clock.formatTime(info.event.begin)
            }
            return context.getString(R.string.concatenation_dot, info.event.title, time)
        }
    }
}
