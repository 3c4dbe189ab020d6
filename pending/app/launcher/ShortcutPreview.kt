/*
 * Builds the list of shortcuts the user has not yet added, with one app header per app followed by
 * that app's shortcuts. loadItems does the gathering on Dispatchers.Default: it collects shortcut
 * config activities for each profile, adds Sesame and deep shortcuts, drops entries already in
 * shortcutRepository.placeholder, and groups what is left by key. Groups are ordered by package
 * name and turned into rows, and the built list's items and keys are stored once the background
 * block returns. onSelect either opens the settings screen or falls back to the base section's
 * behavior.
 */
package app.launcher

import android.content.Intent
import android.os.Build
import dralalio.launcher.R
import dralalio.launcher.settings.SettingsActivity
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ninja.sesame.lib.bridge.v1.SesameFrontend

class ShortcutPreview(
    launcherContext: LauncherContext,
    val shortcutRepository: SplitUpdate,
    parent: BaseContentController,
    // True to open the settings screen on select instead of the default action.
    val openSettingsOnly: Boolean = false)
  : BaseSection(launcherContext, Payload.SHORTCUT_PREVIEW, parent = parent) {

  val titleItem = SectionTitle(
      context.getText(R.string.pref_add_shortcut), style = 1)

  /**
   * Passed to every config-activity and legacy item factory below.
   */
  val iconFactory = launcherContext.session.orCreateShortcut

  override fun getTitle(): SectionTitle = titleItem

  override suspend fun loadItems() {
    val result = withContext(Dispatchers.Default) {
      val groupMap = HashMap<SessionKey, ShortcutGroup>()
      val addedItems = shortcutRepository.placeholder
      val sources = launcherContext.shortcutSources
      val platform = sources.platform
      val pm = platform.context.packageManager

      val configActivities = ArrayList<BaseShortcutItem>()
      if (CompareUtils.isAtLeastO) {
        // Other profiles only list apps targeting O or later.
        val myUser = platform.users.myUser()
        for (user in platform.users.profiles()) {
          val isMyUser = myUser == user
          // The index comes from forEachIndexed over one profile's list, so it restarts at 0 for
          // each profile.
          platform.launcherApps.getShortcutConfigActivityList(null, user).forEachIndexed { index, info ->
            if (isMyUser || info.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.O) {
              configActivities.add(platform.configActivityItems.create(info, index, iconFactory))
            }
          }
        }
      } else {
        // Before O, config activities are found by resolving ACTION_CREATE_SHORTCUT through the
        // PackageManager, and only for the current user.
        pm.queryIntentActivities(
                Intent(Intent.ACTION_CREATE_SHORTCUT), 0)
            .forEachIndexed { index, info ->
              configActivities.add(
                  platform.legacyShortcutItems.create(info.activityInfo, pm, index, iconFactory))
            }
      }

      // With Sesame enabled, deep shortcuts use the built query options; otherwise queryAll runs,
      // and only when platform.canLoadShortcuts() is true.
      val allShortcuts: List<BaseShortcutItem> = if (sources.sesame.isEnabled()) {
        val sesame = sources.sesame
        // A disconnected Sesame yields no Sesame shortcuts, but config activities and deep
        // shortcuts still load.
        val sesameShortcuts: List<BaseShortcutItem> = if (!sesame.isConnected()) {
          emptyList()
        } else {
          sesame.apps.getAll()
              .flatMap { app ->
                if (app is AppItem && app.hasSesameShortcuts) {
                  SesameFrontend.getRecentComponentShortcuts(app.appInfo.component, true, 20)
                } else {
                  emptyList()
                }
              }
              .mapNotNull { sesame.toItem(it) }
        }
        // A failed deep shortcut query is logged and treated as empty, so the other sources still
        // show.
        val deepShortcuts: List<BaseShortcutItem> = try {
          sources.deepShortcuts.query(sources.queryOptions.build())
              .map { sources.itemMapper.map(it) }
        } catch (e: Exception) {
          logException(e, null)
          emptyList()
        }
        // The order here matters: with the cap of 8 per group, config activities come first, then
        // Sesame, then deep shortcuts. For example, an app with 6 config activities keeps only 2
        // of its deep shortcuts.
        configActivities + sesameShortcuts + deepShortcuts
      } else {
        val deepShortcuts: List<BaseShortcutItem> = if (platform.canLoadShortcuts()) {
          try {
            sources.deepShortcuts.queryAll()
                .map { sources.itemMapper.map(it) }
          } catch (e: Exception) {
            logException(e, null)
            emptyList()
          }
        } else {
          emptyList()
        }
        configActivities + deepShortcuts
      }

      // Group the shortcuts not yet added by app, at most 8 per app.
      allShortcuts.filterNot { addedItems.contains(it) }.forEach {
        val key = it.key
        var group = groupMap[key]
        if (group == null) {
          // When no single app matches a key, its shortcuts are dropped. No group is stored for
          // that key, so the lookup runs again for each later item with the same key.
          val app = launcherContext.itemDatabase.findSingleAppByComponent(key, false)
          if (app != null) {
            group = ShortcutGroup(key, app)
            groupMap[key] = group
          }
        }
        // Each group holds at most 8 shortcuts; extra items for the same key are dropped, so the
        // order of allShortcuts decides which ones are kept.
        if (group != null && group.shortcuts.size < 8) group.shortcuts.add(it)
      }

      val list = ItemListBuilder(launcherContext, 30)
      list.add(SpaceItem(launcherContext, launcherContext.dimensions.sectionPadding))
      list.add(HintItem(launcherContext,
          R.string.pref_add_shortcut,
          R.string.pref_add_shortcut_description))
      // Sorting by package name makes the section order independent of HashMap iteration order.
      groupMap.values.sortedBy { it.packageName }.forEach { group ->
        val rows = ArrayList<Item>(group.shortcuts.size + 1)
        rows.add(group.item)
        group.shortcuts.forEach {
          // Each shortcut row carries its header's groupKey, which ties it to the AppHeaderItem
          // above it.
          rows.add(ShortcutItem(launcherContext, it, shortcutRepository, listener, group.item.groupKey))
        }
        rows.forEach { list.add(it) }
      }
      list
    }
    // These assignments run after withContext returns, so the fields are written in the caller's
    // coroutine context.
    items = result.items
    itemKeys = result.keys
  }

  override fun onSelect(): Boolean {
    if (openSettingsOnly) {
      SettingsActivity.launch(launcherContext.context, null)
    } else {
      super.onSelect()
    }
    // The selection counts as handled in both branches.
    return true
  }

  inner class ShortcutGroup(key: SessionKey, shortcutItem: BaseShortcutItem) {
    val item = AppHeaderItem(launcherContext, shortcutItem)
    val packageName = item.packageName
    /**
     * The capacity of 8 matches the per-group cap applied in loadItems.
     */
    val shortcuts = ArrayList<BaseShortcutItem>(8)
  }

  companion object
}
