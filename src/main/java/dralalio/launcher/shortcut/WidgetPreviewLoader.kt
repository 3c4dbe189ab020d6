package dralalio.launcher.shortcut

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.launcher.SimpleSheetController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Loads the requested widget's label and preview image (its icon when it has none) off the main thread into the confirmation. */
class WidgetPreviewLoader(
    private val imageView: AppCompatImageView,
    private val textView: TextView,
    private val context: Context,
    private val info: AppWidgetProviderInfo?,
    @Suppress("UNUSED_PARAMETER") controller: SimpleSheetController,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A request whose widget has no provider info shows no preview.
        val info = info ?: return
        // The screen density is read here and used to pick the resolution of the preview or icon.
        val density = context.resources.displayMetrics.densityDpi
        val (label, image) = withContext(Dispatchers.IO) {
            // A provider with no preview image shows its icon instead.
            info.loadLabel(context.packageManager) to (info.loadPreviewImage(context, density) ?: info.loadIcon(context, density))
        }
        // The views are set after withContext returns to the caller's dispatcher, so that must be
        // the main thread.
        textView.text = label
        imageView.setImageDrawable(image)
    }
}
