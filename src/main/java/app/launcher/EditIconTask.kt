package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.widget.EditText
import dralalio.launcher.R
import dralalio.launcher.savesystem.Database
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import kotlin.coroutines.Continuation

/**
 * The sheet for editing an item's icon or name, a Pro feature: a free user is offered Pro; an owner edits the item of the
 * options sheet it was opened from (below it on the sheet stack): OK stores the name, Icon pack picks its icon.
 */
object EditIconTask : Callback<SimpleSheetModel.Builder, kotlin.Unit> {
    override fun invoke(builder: SimpleSheetModel.Builder) {
        builder.setTitle(R.string.app_options_edit_icon_or_name)
        val deviceInfo = KoinJavaComponent.get<DeviceInfo>(DeviceInfo::class.java)
        val tasks = KoinJavaComponent.get<AsyncTasks>(AsyncTasks::class.java)
        // Walks down the sheet stack to the nearest options sheet host; this edit sheet sits above
        // it.
        var sheet = tasks.currentSheet()
        while (sheet != null && sheet !is SheetHost) sheet = sheet.prevSheet
        val item = (sheet as SheetHost?)?.parent?.getItem()
        // A free user and a missing item both get only the upgrade offer and Cancel.
        if (!deviceInfo.isPro || item == null) {
            SimpleSheetModel.Builder.setUpgradeButtonDefault(builder, SettingProFeature(builder.context, deviceInfo, R.string.app_options_edit_icon_or_name), false, false, 6)
            builder.setNegativeButton(R.string.button_cancel, null)
            return
        }
        // This is set when the content view is inflated and read when OK is tapped.
        var name: EditText? = null
        builder.setContentView(R.layout.dialog_content_input) { _, view -> name = (view as EditText).apply { setText(item.label) } }
        builder.positiveButton(R.string.button_okay, object : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
            override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
                // A field that was never inflated gives an empty name, which resets the label to
                // the app's title.
                val label = name?.text?.toString()?.trim().orEmpty()
                // Only apps are renamed, and only when the name changed; for any other item OK
                // does nothing.
                if (item is AppInfoItem && label != item.label) rename(item, label)
                return kotlin.Unit
            }
        })
        builder.negativeButton(R.string.icon_pack, object : Function3<SimpleSheetController, View, Continuation<*>, Any?> {
            override fun invoke(controller: SimpleSheetController, view: View, continuation: Continuation<*>): Any? {
                // The pick changes this item's icon, not the launcher-wide pack.
                tasks.setSelectionSheet<String> { fillIconPackSheet(builder.context, item, it) }
                return kotlin.Unit
            }
        })
    }

    /** Stores the app's own name in its row's label, which the sync of the installed apps keeps; an empty one goes back to the app's title. */
    private fun rename(item: AppInfoItem, label: String) {
        val launcher = KoinJavaComponent.get<LauncherContext>(LauncherContext::class.java)
        launcher.launch {
            launcher.itemDatabase.executeInSession { session: ItemDatabase.ItemSession ->
                val app = KoinJavaComponent.get<Database>(Database::class.java).items()
                    .getDefault(item.sessionKey.packageName, item.appInfo.component.className, item.profiles.getSerialNumber(item.sessionKey.user))!!
                // This copies every field of the stored row and changes only the custom label; an
                // empty label is stored as null.
                session.addApp(AppSnapshotRecord(app.id, app.component, app.activityLabel, app.userSerial, app.title, label.ifEmpty { null }, app.sortKey,
                    app.timestamp, app.flags, app.color, app.category, app.dataSize, app.codeSize, app.cacheSize, app.externalSize, app.stateFlags))
            }
        }
    }

    /**
     * Fills the icon pack sheet: the default (for an item, its own icon back), the built-in dots, the installed packs (the
     * apps whose resources hold an appfilter), more in the store; the pick is the item's icon, or with no item the launcher's pack.
     */
    @JvmStatic
    fun fillIconPackSheet(context: Context, item: BaseShortcutItem?, builder: SelectionSheetModel<String>.Builder) {
        val picker = KoinJavaComponent.get<IconPickerController>(IconPickerController::class.java)
        val packageManager = context.packageManager
        val pack = KoinJavaComponent.get<SharedPreferences>(SharedPreferences::class.java).getString("dralalio.launcher.key.ICON_PACK_PACKAGE", null)
        // A package counts as an icon pack when it has an xml resource named appfilter. A package
        // whose context can't be created is skipped.
        val installed = packageManager.getInstalledPackages(0).filter { app ->
            runCatching { context.createPackageContext(app.packageName, 0).resources.getIdentifier("appfilter", "xml", app.packageName) != 0 }.getOrDefault(false)
        }.map { TextRun(it.packageName, it.applicationInfo!!.loadLabel(packageManager).toString(), it.longVersionCode) }
        // With an item, the first choice resets its icon; with no item, it clears the launcher's
        // pack.
        val packs = listOf(TextRun(if (item == null) "~none~" else "~reset~", context.getString(R.string.option_default), 0), TextRun("~dots~", context.getString(R.string.icon_pack_dots), 0)) +
            installed + TextRun("~more~", context.getString(R.string.button_more), 0)
        builder.setTitle(R.string.icon_pack)
        packs.forEach {
            SelectionSheetModel.Builder.addRadioItemDefaults(builder, it.packageName, 0, it.label, 0, null, IconPackIconLoader(it, context, picker, null), null, false, 208, null)
        }
        // Only the launcher-wide picker marks a current choice; with no stored pack, the default
        // is marked.
        if (item == null) builder.markSelected(pack ?: "~none~")
        SelectionSheetModel.Builder.setSelectionDefaults(builder, true, false, object : Function2<Any?, Collection<String>, kotlin.Unit> {
            override fun invoke(sheet: Any?, selected: Collection<String>) {
                // The first selected key is matched back to its pack entry.
                IconPickerController.applyIconChange(picker, packs.first { it.packageName == selected.first() }, item, pack)
            }
        }, 0, null)
    }
}
