package app.launcher

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import b.ShortcutItem

/**
 * Loads the item's icon and shows it in the given image view.
 */
suspend fun ShortcutItem.loadPreviewImage(view: View, imageView: AppCompatImageView) {
  // Suspends while the icon loads, so the image view is set only once the drawable is ready.
  val drawable = loadIcon(view.context)
  imageView.setImageDrawable(drawable)
}
