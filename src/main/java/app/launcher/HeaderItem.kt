package app.launcher

import android.content.Context
import android.graphics.drawable.Drawable

/** A section header row: an optional icon, a title and an optional summary. */
class HeaderItem(
    @JvmField val icon: Drawable? = null,
    @JvmField val title: CharSequence?,
    @JvmField val id: Long = 0L,
    @JvmField val summary: CharSequence? = null,
    @JvmField val order: Int = 0,
) : ListRow {
    /** Java form of the defaults: the mask bits 4, 8 and 16 give id, summary and order their defaults. */
    constructor(icon: Drawable?, title: CharSequence?, id: Long, summary: CharSequence?, order: Int, mask: Int) : this(
        icon,
        title,
        if (mask and 4 != 0) 0L else id,
        if (mask and 8 != 0) null else summary,
        if (mask and 16 != 0) 0 else order,
    )

    /**
     * A header from string resources. The mask bits 2 and 4 clear titleRes and summaryRes; bits 8 and 16
     * take the title and summary from those resources (a resource id of 0 gives none).
     */
    constructor(component: AppComponent, titleRes: Int, summaryRes: Int, title: CharSequence?, summary: CharSequence?, mask: Int) : this(
        null,
        if (mask and 8 != 0) textOf(component.context, if (mask and 2 != 0) 0 else titleRes) else title,
        0L,
        if (mask and 16 != 0) textOf(component.context, if (mask and 4 != 0) 0 else summaryRes) else summary,
    )

    /**
     * Example: mask 8 reads the title from titleRes, while mask 8 or 2 (10) gives a null title. A
     * mask without 8 keeps the title passed in.
     */
    companion object {
        // A resource id of 0 gives null instead of calling getText, which throws
        // Resources.NotFoundException for id 0.
        private fun textOf(context: Context, res: Int): CharSequence? = if (res != 0) context.getText(res) else null
    }
}
