package app.launcher

import org.koin.core.component.get

/** Calls action for each element of a copy of the list, so an element may remove itself meanwhile. */
inline fun <T> List<T>.notifyEach(action: (T) -> Unit) {
    // toList copies the list first; iterating the original could fail if an action removed an
    // element during the loop.
    toList().forEach(action)
}

/** Saves section's items, in their order, to the store of repository. */
fun saveFeedJob(items: List<BaseShortcutItem>, repository: FeedRepository, section: SplitUpdate) {
    repository.get<WorkSpecStore>().updateWorkSpecs(section.id, section.mode, items)
}
