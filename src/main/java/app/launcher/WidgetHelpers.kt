package app.launcher

import android.content.Context
import android.widget.Toast
import java.lang.ref.WeakReference

/** A dimension resource in whole pixels. */
fun dimenPx(context: Context, res: Int): Int = context.resources.getDimensionPixelSize(res)

/** Passes each reference still holding its object to action and drops the cleared ones. */
fun <T> MutableList<WeakReference<T>>.forEachRef(action: (WeakReference<T>) -> Unit) {
    // An explicit iterator, because removing inside a for-each loop would throw
    // ConcurrentModificationException.
    val iterator = iterator()
    while (iterator.hasNext()) {
        val ref = iterator.next()
        // The referent can still be collected after this check, so action must handle get()
        // returning null.
        if (ref.get() == null) iterator.remove() else action(ref)
    }
}

/** Logs the failure and tells the user that it went wrong. */
fun showError(e: Throwable, context: Context) {
    logError(e)
    Toast.makeText(context, dralalio.launcher.R.string.error_unknown, Toast.LENGTH_SHORT).show()
}
