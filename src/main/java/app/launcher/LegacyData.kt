package app.launcher

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** What versions before 381 left behind: their caches, kept in a format no longer read. */
class LegacyData(private val context: Context) {
    suspend fun migrate() = withContext(Dispatchers.IO) {
        // listFiles is null when the directory cannot be read, and then nothing is deleted.
        context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        Unit
    }
}
