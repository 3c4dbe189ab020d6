package app.launcher

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.koin.java.KoinJavaComponent

/** The home page's header row: the clock (unless hidden or swapped with the widget) and the date, offset from the top; a tap on the date opens the calendar app. */
class ClockItem(
    context: Context,
    val showClock: Boolean,
    val showCalendar: Boolean,
    val swapped: Boolean,
    val offset: Int
) : BaseItem(KoinJavaComponent.get(LauncherContext::class.java), CategoryOrder.CLOCK, 0L), ListItem {

    override val viewType: Int get() = CategoryOrder.CLOCK

    /** The header takes a row only while it shows the clock or the date. */
    override fun getPageSize(): Int = if (showClock || showCalendar) 1 else 0

    override fun bindViewHolder(holder: ItemHolder) {
        bindView(holder)
        val frame = holder.itemView as ViewGroup
        val text = frame.getChildAt(0) as? TextView ?: TextView(frame.context).also { frame.addView(it) }
        val clock: TimeTickSource = KoinJavaComponent.get(TimeTickSource::class.java)
        val lines = ArrayList<CharSequence>(2)
        if (showClock) lines.add(clock.timeText)
        if (showCalendar) lines.add(clock.formatCurrentDate())
        text.text = lines.joinToString("\n")
        // A tap on the date opens the calendar app.
        text.setOnClickListener(if (showCalendar) View.OnClickListener { CalendarDestination.INSTANCE.open(it.context) } else null)
        frame.setPadding(frame.paddingLeft, offset.coerceAtLeast(0), frame.paddingRight, frame.paddingBottom)
    }
}
