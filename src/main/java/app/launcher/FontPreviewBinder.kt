package app.launcher

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import dralalio.launcher.R

/** Shows the font dialog's sample line in the launcher's font. */
class FontPreviewBinder(private val store: PrefsStore) : (SimpleSheetController, View) -> Unit {
    override fun invoke(controller: SimpleSheetController, content: View) {
        // A null typeface means the system font, shown as Typeface.DEFAULT. The preview view must
        // exist, or !! throws.
        content.findViewById<TextView>(R.id.font_preview)!!.typeface = store.typeface ?: Typeface.DEFAULT
    }
}
