/*
 * Builds the launcher's runtime context when the process starts and brings stored preferences and
 * data up to the version value 505. Constructing AppStartup at once starts three IO tasks.
 * startup() blocks on them through StartupDependencies, registers the result with Koin and only
 * then creates LauncherContext. It branches on the stored boot state and calls migratePreferences
 * when the stored version differs from 505. migratePreferences applies quick preference edits at
 * once and launches the slower data and file migrations on the launcher's scope.
 */
package app.launcher

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import dralalio.launcher.core.startup.KoinInitializer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import java.io.File
import java.util.Locale

/**
 * Because CoroutineScope is delegated to MainScope, the async calls in the field initializer below
 * belong to this object's own scope and start when the instance is constructed, before startup()
 * is called.
 */
class AppStartup(context: Context) : KoinComponent, CoroutineScope by MainScope() {
    /**
     * inject() resolves lazily, so this must not be read before KoinInitializer runs in startup();
     * its only read is in the first-boot branch, which comes later.
     */
    private val settings: SettingsProvider by inject()
    /**
     * The three tasks run in parallel on the IO dispatcher while the constructor returns.
     */
    private val startupDependencies = StartupDependencies(
        context,
        async(Dispatchers.IO) { EventBus(context) },
        async(Dispatchers.IO) { PreferenceManager.getDefaultSharedPreferences(context) },
        async(Dispatchers.IO) { StartupPromptProvider(context) }
    )

    /**
     * Holds the in-flight tasks so startup() can collect their results in one place.
     */
    class StartupDependencies(
        val context: Context,
        val configProvider: Deferred<EventBus>,
        val sharedPreferencesProvider: Deferred<SharedPreferences>,
        val loader: Deferred<PromptProvider>
    ) {
        suspend fun loadDependencies(): LauncherContext.Dependencies {
            // Awaits each task in turn; since all were already started, the wait is roughly that
            // of the slowest one, and an exception thrown in any task is rethrown here and aborts
            // startup.
            return LauncherContext.Dependencies(context, this.sharedPreferencesProvider.await(), this.configProvider.await(), this.loader.await())
        }
    }

    /**
     * runBlocking blocks the calling thread until the dependencies are loaded and every step below
     * has run, but the migration work launched on the launcher's scope is not awaited.
     */
    fun startup(): LauncherContext = runBlocking {
        val dependencies = startupDependencies.loadDependencies()
        // A stored tag such as "de-DE" is parsed with Locale.forLanguageTag; when the key is
        // absent, the let block is skipped and no locale is applied.
        dependencies.preferences.getString("dralalio.launcher.key.FORCED_LOCALE", null)?.let { ThemeUtils.applyLocale(dependencies.context.resources, Locale.forLanguageTag(it)) }
        // Koin must be initialized before declare below, which registers into that running
        // instance.
        KoinInitializer.Companion.initialize(dependencies.context)
        // Make the loaded dependencies injectable for the rest of the app
        getKoin().declare(dependencies)
        // Created only after the dependencies are declared, so anything it resolves from Koin can
        // find them.
        val launcher = LauncherContext()
        // This process's crash session, which the error paths report to.
        CrashSessionManager.current = CrashSessionManager(CrashReportWriter(), java.util.UUID.randomUUID().toString(), false)
        launcher.purchaseHelper.initialize()
        // A missing key reads as 0, so a fresh install counts as a first boot.
        val bootState = launcher.preferences.getInt("dralalio.launcher.key.BOOT_STATE", 0)
        // 1 means the launcher has booted before, 0 means this is the first boot
        val firstBoot = if (bootState == 1) {
            false
        } else {
            // Any value other than 0 or 1 fails this check with IllegalStateException and aborts
            // startup.
            check(bootState == 0)
            true
        }
        // A stored purchase state is refreshed only on later boots, and it happens before start()
        // below.
        if (!firstBoot) {
            launcher.purchaseHelper.refresh(false)
        }
        launcher.purchaseHelper.start()
        // The store's purchases go into the stored rows, which the backend then verifies.
        launcher.launch { launcher.deviceInfo.status.syncAndVerify(launcher.purchaseHelper.fetchPurchases(), launcher) }
        launcher.sessionTracker.onStartup()
        launcher.usageStats.load()
        // Example: with no stored value it reads 0, 505 is written and no migration runs; a stored
        // 450 instead leads to migratePreferences(launcher, 450).
        var versionName = launcher.preferences.getInt("dralalio.launcher.key.VERSION_NAME", 0)
        if (versionName == 0) {
            launcher.preferences.edit().putInt("dralalio.launcher.key.VERSION_NAME", 505).apply()
            versionName = 505
        }
        if (versionName != 505) {
            migratePreferences(launcher, versionName)
        }
        if (firstBoot) {
            WorkspaceBootstrap(launcher, false, settings.defaultLayout)
        } else {
            launcher.rebootService.schedule()
            val appIndex = launcher.appIndex
            val sources = appIndex.sources
            AppIndexBuilder(sources.packages, sources.users, sources.labels, sources.icons, sources.usage, appIndex.store)
            SearchIndexBuilder()
            // Labels are refreshed only when the locale check reports it is enabled.
            if (LocaleChangeCheck().isEnabled()) {
                AppRefreshTask(AppRefreshTask.Target.ALL_LABELS, true)
            }
            launcher.widgetUpdater.update()
        }
        // Runs on every start, first boot or not.
        CacheWarmup().warmupCaches()
        var lastAutoCleanupDbTime = launcher.preferences.getLong("dralalio.launcher.key.LAST_AUTO_CLEANUP_DB_TIME", 0)
        // 30 days
        if (System.currentTimeMillis() - lastAutoCleanupDbTime > 2592000000) {
            DatabaseCleanup()
        }
        // The last expression of runBlocking is startup()'s return value.
        launcher
    }

    /**
     * Each block is guarded by a version threshold, and every matching block runs. Example:
     * version 450 runs the blocks for < 460, < 470, < 472, < 480, < 490 and <= 430? No, 450 skips
     * that one, and it also skips < 450.
     */
    fun migratePreferences(launcher: LauncherContext, version: Int) {
        val preferences: SharedPreferences = launcher.preferences
        // Most edits are batched in this one editor and applied together at the end of the method.
        val editor: SharedPreferences.Editor = preferences.edit()
        if (version <= 119) {
            editor.remove("dralalio.launcher.key.HIGH_USAGE_COUNT")
        }
        if (version <= 120) {
            launcher.shortcuts.clear()
        }
        // Reset only where app shortcuts are unsupported and the flag is currently set.
        if (version <= 125 && !Platform.supportsAppShortcuts && preferences.getBoolean("dralalio.launcher.key.N_SHORTCUTS_INITIALIZED", false)) {
            editor.putBoolean("dralalio.launcher.key.N_SHORTCUTS_INITIALIZED", false)
        }
        if (version <= 136) {
            editor.putBoolean("dralalio.launcher.key.N_SHORTCUTS_INITIALIZED", false)
        }
        if (version <= 140) {
            editor.putBoolean("dralalio.launcher.key.N_SHORTCUTS_INITIALIZED", false)
        }
        if (version <= 157) {
            // The key is removed and then rewritten with 156 in the same editor.
            editor.remove("dralalio.launcher.key.CHANGELOG_VERSION_CODE")
            editor.putInt("dralalio.launcher.key.CHANGELOG_VERSION_CODE", 156)
        }
        if (version <= 161) {
            editor.putBoolean("dralalio.launcher.key.NEW_YEAR_SPECIAL", true)
        }
        if (version < 290) {
            // A true LIMIT_MOST_USED_APPS becomes SHOW_MOST_USED_APPS = false before the old key
            // is dropped.
            if (preferences.getBoolean("dralalio.launcher.key.LIMIT_MOST_USED_APPS", false)) {
                editor.putBoolean("dralalio.launcher.key.SHOW_MOST_USED_APPS", false)
            }
            editor.remove("dralalio.launcher.key.LIMIT_MOST_USED_APPS")
        }
        if (version < 390) {
            editor.remove("dralalio.launcher.key.WEATHER_ALLOW_LEGACY")
        }
        // Below 400 the swap is reset whenever it was on; at exactly 400 it is reset only if the
        // clock state is not active.
        if (version < 401 && preferences.getBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false)
            && (version < 400 || !launcher.widgets.getClockState().isActive())) {
            editor.putBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false)
        }
        if (version < 410) {
            editor.remove("dralalio.launcher.key.WALLPAPER_PRIMARY_COLOR_UNDERNEATH_WHITE_TEXT")
            editor.remove("dralalio.launcher.key.WALLPAPER_IS_PRIMARY_TEXT_COLOR_LIGHT")
            val installInfo = launcher.installInfo
            var firstInstallTime: Long
            // Falls back to the current time when the package manager cannot find the package.
            try {
                firstInstallTime = launcher.context
                    .packageManager
                    .getPackageInfo("dralalio.launcher", 0).firstInstallTime
            } catch (packageNotFound: PackageManager.NameNotFoundException) {
                firstInstallTime = System.currentTimeMillis()
            }

            // The first-start time goes into the install-info preferences, not the main editor,
            // and is applied at once.
            val editor3 = installInfo.preferences.edit()
            editor3.putLong("dralalio.launcher.key.FIRST_START_TIME", firstInstallTime)
            editor3.apply()
            val featureFlags = launcher.featureFlags
            // HOME_SEARCH defaults to true, so a missing key sets flag 128 to false.
            featureFlags.setFlag(128L, !featureFlags.preferences.getBoolean("dralalio.launcher.key.HOME_SEARCH", true))
            featureFlags.setFlag(8L, featureFlags.get<SearchAppProvider>().getConfig().isAvailable())
            featureFlags.setFlag(32L, false)
            featureFlags.setFlag(64L, true)
            featureFlags.setFlag(16L, true)
            featureFlags.setFlag(512L, true)
            featureFlags.setFlag(256L, true)
        }
        if (version <= 430) {
            editor.remove("dralalio.launcher.key.KEY_ATLEAST_NOUGAT_MR1_v2")
        }
        if (version < 424) {
            // Runs before editor.apply() below, so it reads launcher.preferences without this
            // method's pending batched edits.
            launcher.layoutMigrator.migrate(launcher, launcher.preferences, true)
        }
        if (version < 450) {
            val featureFlags = launcher.featureFlags
            if (featureFlags.get<WeatherManager>().isWeatherEnabled) {
                featureFlags.setFlag(1024L, true)
            }
            val weather = launcher.weatherManager
            // A saved weather location is cleared when coarse location permission is not granted.
            if (weather.savedLocation != null && !launcher.permissionResults.isPermissionGranted(launcher.permissionResults.coarseLocationPermission)) {
                weather.clearLocation()
            }
        }
        if (version < 460) {
            editor.remove("dralalio.launcher.key.USE_ROUND_ICONS")
            editor.remove("dralalio.launcher.key.BP_APP_SHORTCUTS_INITIALIZED")
        }
        if (version < 470 && !launcher.dockSettings.isEnabled()) {
            launcher.featureFlags.setFlag(2048L, true)
        }
        if (version < 472) {
            val shortcuts = launcher.shortcuts
            if (shortcuts.hasItems()) {
                VersionMigration.instance.migrateShortcuts(shortcuts, launcher.context, true)
            }
        }
        if (version < 480 && preferences.contains("dralalio.launcher.key.SHOW_AM_PM")) {
            // Uses its own editor, applied immediately rather than with the shared batch.
            val editor2 = preferences.edit()
            editor2.remove("dralalio.launcher.key.SHOW_AM_PM")
            editor2.apply()
        }
        if (version < 490) {
            if (preferences.contains("dralalio.launcher.key.ICON_SIZE_TYPE")) {
                val editor2 = preferences.edit()
                editor2.remove("dralalio.launcher.key.ICON_SIZE_TYPE")
                editor2.apply()
            }
        }
        // apply() commits the batch to memory at once and writes it to disk in the background.
        editor.apply()
        // These steps run inside launcher's coroutine scope after migratePreferences returns. The
        // version is stored only after all of them finish, so if one throws, the old version stays
        // stored and the migration runs again on the next start.
        launcher.launch {
            if (version < 381) {
                launcher.legacyData.migrate()
            }
            if (version < 390 && Platform.supportsAppShortcuts) {
                // The shortcut table is read off the main thread; only the resulting key list
                // returns to the launcher's scope.
                val list = withContext(Dispatchers.IO) {
                    val entries = launcher.database.shortcutDao().getAll()
                    val keys = ArrayList<ShortcutKey>(entries.size)
                    entries.forEach { entry ->
                        keys.add(
                            ShortcutKey(
                                entry.packageName,
                                entry.shortcutId
                            )
                        )
                    }
                    // distinct() keeps the first of any keys that are equal under ShortcutKey's
                    // equals, e.g. two rows with the same package and id yield one key.
                    keys.distinct()
                }
                ShortcutSync(launcher, launcher.shortcutRepository, list, true, false).run()
            }
            if (version < 450) {
                val file = File(launcher.context.cacheDir, "weather")
                // A SecurityException is logged and the later steps still run.
                try {
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: SecurityException) {
                    logError(e, null)
                }
            }
            if (version < 460) {
                AppRefreshTask(AppRefreshTask.Target.APP_ALL_PROPERTIES, false).run()
            }
            if (version < 490) {
                AppRefreshTask(AppRefreshTask.Target.ALL_ICONS, false).run()
            }
            if (version < 496) {
                launcher.purchaseHelper.refreshAndWait(true)
            }
            if (version < 500) {
                // The font file and key are removed only if the key exists, but the font manager
                // reloads for every version below 500.
                if (preferences.contains("dralalio.launcher.key.CUSTOM_FONT_NAME")) {
                    try {
                        val file = File(launcher.context.filesDir, "launcher_font.ttf")
                        if (file.exists()) {
                            file.delete()
                        }
                    } catch (e: Exception) {
                        logError(e, null)
                    }
                    val fontEditor = preferences.edit()
                    fontEditor.remove("dralalio.launcher.key.CUSTOM_FONT_NAME")
                    fontEditor.apply()
                }
                launcher.fontManager.reload()
            }
            launcher.preferences.edit().putInt("dralalio.launcher.key.VERSION_NAME", 505).apply()
        }
    }

    companion object {
    }
}
