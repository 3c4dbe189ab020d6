package app.launcher

import android.os.UserManager
import android.view.View
import android.widget.EditText
import b.ShortcutItem
import dralalio.launcher.R
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import kotlin.coroutines.Continuation

/**
 * The page picking the apps of a pop-up (a folder on the home list): the apps checked here are the folder's, kept in its group
 * rows. The shortcuts of the app the pop-up was made from (the search app's for it too) come first; a checked one is stored
 * as a workspace shortcut.
 */
class PopUpSection(launcher: LauncherContext, folder: BaseShortcutItem, members: List<BaseShortcutItem>, app: BaseShortcutItem? = null) : AppListSection(
    launcher, SplitUpdate(GroupRows, folder.id.category, 1, members.toMutableList()),
    showAppsTab = true, showShortcuts = false, columns = 1, alwaysShowDiscover = true, itemFactory = ItemFactory(ResourceCache(launcher.context)),
) {
    // The app's shortcuts as last loaded.
    private var shortcuts: List<BaseShortcutItem> = emptyList()

    init {
        // Shortcuts load only for an app entry; until they arrive the list has none, and load()
        // shows them afterwards.
        if (app is AppInfoItem) launcher.launch {
            // The app's own shortcuts come before the search app's ones for it.
            shortcuts = KoinJavaComponent.get<ShortcutService>(ShortcutService::class.java).loadAppInfo(app, true) +
                KoinJavaComponent.get<SesameIntegration>(SesameIntegration::class.java).getShortcuts(listOf(app))
            load()
        }
    }

    /** The app's shortcuts, each as the stored one where the pop-up holds it. */
    override fun filterPopularApps(items: List<BaseShortcutItem>): List<BaseShortcutItem> = shortcuts.map { shortcut ->
        update.items.firstOrNull { it is ShortcutItem && shortcut is ShortcutItem && it.shortcutId == shortcut.shortcutId && it.sessionKey == shortcut.sessionKey } ?: shortcut
    }

    override fun onItemChecked(item: BaseShortcutItem, checked: Boolean) {
        if (checked && item is ShortcutItem && (item.id.category == 0 || item is SesameShortcutItem)) {
            // A shortcut not stored yet (the search app's have ids of their own) is stored first, under a new id, then held.
            launcher.launch {
                // id 0 lets the database assign a new id; the stored copy, not the loaded
                // shortcut, is the one checked.
                super.onItemChecked(launcher.itemDatabase.executeInSession { session: ItemDatabase.ItemSession -> session.addItem(item.toItemInfo().apply { id = 0 }) }, true)
            }
        } else super.onItemChecked(item, checked)
    }

    /** Keeps a pop-up's apps in the group rows of its folder, the section's value. */
    private object GroupRows : SplitListener {
        override fun saveFeed(
            section: SplitUpdate,
            items: List<BaseShortcutItem>,
            hiddenItems: List<BaseShortcutItem>,
            added: Collection<BaseShortcutItem>,
            removed: Collection<BaseShortcutItem>,
            reset: Boolean
        ) {
            val groups = KoinJavaComponent.get<Database>(Database::class.java).groups()
            // Delete then insert, so the group holds exactly items afterwards; an empty list
            // leaves the group empty.
            groups.deleteGroup(section.value)
            groups.insert(section.value, items.map { it.id })
        }

        override fun notifyFeedChanged(deleted: List<BaseShortcutItem>, updated: List<BaseShortcutItem>, changed: List<BaseShortcutItem>) {
        }
    }
}

/** The sheet naming a pop-up made from item: its button stores a folder of that name holding the item, then opens the page picking its apps. */
class PopUpNameSheet(private val launcher: LauncherContext, private val item: BaseShortcutItem) : Callback<SimpleSheetModel.Builder, Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        var name: EditText? = null
        builder.setTitle(R.string.pop_up_explanation_title)
        // The field starts with the item's label.
        builder.setContentView(R.layout.dialog_content_input) { _, view -> name = (view as EditText).apply { setText(item.label) } }
        builder.positiveButton(R.string.pop_up_folder_create, object : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
            override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
                // A blank name falls back to the item's label, so a folder always has a name.
                create(name?.text?.toString()?.trim().orEmpty().ifEmpty { item.label.toString() })
                return kotlin.Unit
            }
        })
        builder.negativeButton(R.string.button_cancel, null)
    }

    private fun create(label: String) {
        // The folder row stores the user's serial number, which stays the same for that user,
        // unlike a UserHandle.
        val serial = launcher.context.getSystemService(UserManager::class.java)!!.getSerialNumberForUser(item.sessionKey.user)
        launcher.launch {
            // id 0 so the database gives the new folder an id of its own.
            val folder = launcher.itemDatabase.executeInSession { session: ItemDatabase.ItemSession ->
                session.addItem(ShortcutEntity(0, item.sessionKey.packageName, label, serial, "", "", label, null, 0, 3, 0))
            }
            // The folder starts out holding just the item it was made from.
            KoinJavaComponent.get<Database>(Database::class.java).groups().insert(folder.id.category, listOf(item.id))
            // Opened only after the folder and its first member are stored, so the page can read
            // them.
            launcher.contentNavigator.push(PopUpSection(launcher, folder, listOf(item), item))
        }
    }
}
