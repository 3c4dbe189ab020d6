package app.launcher

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import dralalio.launcher.R
import org.koin.java.KoinJavaComponent

/** Shows the font dialog's sample line in the launcher's font. */
class FontPreviewBinder(store: PrefsStore) : (SimpleSheetController, View) -> Unit {
    override fun invoke(controller: SimpleSheetController, content: View) {
        val fontManager = KoinJavaComponent.get<LauncherContext>(LauncherContext::class.java).fontManager
        content.findViewById<TextView>(R.id.font_preview)!!.typeface = fontManager.typeface ?: Typeface.DEFAULT
    }
}
