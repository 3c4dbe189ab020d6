/*
 * Shows a short toast saying an app can't be opened. It prefers the disabled message from a
 * service lookup and otherwise falls back to a generic string.
 */
package app.launcher

import android.widget.Toast
import dralalio.launcher.R
import kotlinx.coroutines.withContext

class ToastOnFailure(
    private val holder: LauncherContext,
    private val sessionKey: SessionKey,
    private val ownerUser: String,
) {

    suspend operator fun invoke() {
        // The lookup runs on AuthHolder's dispatcher, and a null result leaves the title null.
        val title = withContext(AuthHolder.dispatcher) {
            holder.services.lookup(sessionKey.user, sessionKey.packageName, ownerUser)?.disabledMessage
        }
        // An empty message also falls back to the generic error text.
        val label = if (!title.isNullOrEmpty()) title else holder.context.getString(R.string.error_app_not_available)
        Toast.makeText(holder.context, label, Toast.LENGTH_SHORT).show()
    }
}
