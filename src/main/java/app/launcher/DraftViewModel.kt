package app.launcher

import org.koin.core.component.get

/** The model of a popup listing an app's notification rows: the item it opened for, the selected one, and whether it still takes selections. */
abstract class DraftViewModel(@JvmField val previousItem: BaseShortcutItem) : SheetModel() {
    /**
     * Starts as the item the popup opened for, until another is selected.
     */
    @JvmField var selectedItem: BaseShortcutItem = previousItem

    // False once the popup has been dismissed.
    @JvmField var active = true

    // The notifications of the app the popup opened for.
    val notificationStore: AppNotifications by lazy { AppNotifications(previousItem, get()) }

    /** Dismisses all the app's clearable notifications (the popup's clear-all button). */
    fun deleteItems() {
        notificationStore.clearAll()
    }

    /** Loads the rows of the selected item again; newSelection when the selection changed. */
    abstract fun refresh(newSelection: Boolean)

    override fun onDismiss() {
        // Nothing sets this back to true, so a dismissed popup stays inactive.
        active = false
    }
}
