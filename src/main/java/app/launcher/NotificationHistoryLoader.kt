/*
 * Builds a text summary of recent notifications and shows it in a sheet. It merges the listener's
 * current items with history rows from the last 14 days, loaded on the IO dispatcher. It groups
 * them by package and channel, puts the largest groups first, and writes one line per group with a
 * count, title, text, sub text and markers.
 */
package app.launcher

import android.app.NotificationManager
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TypefaceSpan
import dralalio.launcher.notification.NotificationListener
import java.util.Comparator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationHistoryLoader(private val owner: NotificationSource, private val store: NotificationStore) {

    suspend fun buildHistory() {
        // Without a listener instance, nothing is loaded or shown.
        val listener = NotificationListener.instance ?: return
        val batcher = listener.batcher
        val items = listener.store.readAll()
        // The cutoff product is Int arithmetic: 14 days gives 1,209,600,000, and a value above 24
        // days would leave the Int range before the Long subtraction.
        val days = 14
        // 14 days in milliseconds
        val cutoff = System.currentTimeMillis() - days * 24 * 600 * 6000

        val historicItems = withContext(Dispatchers.IO) {
            owner.database.historyDao().loadSince(cutoff)
        }

        val allItems = CollectionsUtil.combine(items, historicItems)

        val notificationList = StringBuilder()
        // The group key joins package and channel with a space, and groupBy never yields an empty
        // group.
        val groups = allItems.groupBy { "${it.getPackageName()} ${it.getChannelId()}" }.values.toList()
        val sortedGroups = CollectionsUtil.sortedWith(groups, GroupSizeComparator())
        for (groupItems in sortedGroups) {
            // A still-present item is preferred as the representative, with the first item used
            // when all were removed.
            val groupItem = groupItems.firstOrNull { !it.isRemoved() } ?: CollectionsUtil.first(groupItems)
            val key = groupItem.getGroupUserKey(owner.resolver)
            val title = withContext(Dispatchers.IO) {
                store.lookup(key)?.value
            }
            notificationList.append(groupItems.size).append("x ").append(title)
            val text = groupItem.text()
            // Text equal to the title is left out so it is not written twice.
            if (text != title) {
                notificationList.append("/").append(text)
            }
            notificationList.append(" ")
            val subText = groupItem.subText()
            if (subText != null) {
                notificationList.append("(").append(subText).append(")")
            }
            if (groupItem.isFromContact()) notificationList.append("\ud83d\udc6a")
            val importance = groupItem.getImportance()
            if (importance >= NotificationManager.IMPORTANCE_DEFAULT) notificationList.append("\ud83d\udd14")
            // High importance also meets the check above, so it shows both markers.
            if (importance == NotificationManager.IMPORTANCE_HIGH) notificationList.append("\ud83c\udf89")
            val vote = groupItem.rating()
            // Only ratings 1 and -1 add a marker, and any other value adds none.
            when (vote) {
                1 -> {
                    notificationList.append("\ud83d\udc4d")
                }
                -1 -> {
                    notificationList.append("\ud83d\udc4e")
                }
            }
            // A null batcher counts as not batchable.
            if (batcher?.isBatchable(groupItem) == true) notificationList.append("\ud83d\udca4")
            notificationList.append('\n')
        }
        owner.activity.showSimpleSheet(false) { builder ->
            builder.setTitle("Notification history")
            var message: CharSequence = notificationList
            if (FeatureFlags.useMonospace) {
                message = SpannableString(message).apply {
                    setSpan(TypefaceSpan(Typeface.MONOSPACE), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            builder.setMessage(message, false)
        }
    }
}

class GroupSizeComparator : Comparator<List<NotificationItem>> {
    override fun compare(a: List<NotificationItem>, b: List<NotificationItem>): Int {
        // The arguments are swapped so larger groups sort first: sizes 2 and 5 give
        // compareValues(5, 2) > 0, which places the group of 5 first.
        return compareValues(b.size, a.size)
    }
}
