package app.launcher

import android.content.pm.LauncherApps
import android.os.UserManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The start-up's bindings beside ModuleRegistry's forty: the app component startup builds, and services the slots leave out. */
val startupModule = module {
    single<LauncherContext> { ModuleRegistrar.appComponent(androidContext()) as LauncherContext }
    // The same instance as LauncherContext; no second component is built.
    single<AppComponent> { get<LauncherContext>() }
    single { PromptEventBus() }
    single { Dependencies(get()) }
    single { GestureEvents() }
    single { OnboardingManager(OnboardingConfig(androidContext()), get(), get(), get(), get(), get(), get()) }
    single { UpdateChecker(androidContext(), get(), get(), get(), get(), get()) }
    single { PermissionManager(androidContext(), get()) }
    single { SearchAppProvider(androidContext()) }
    single { AppInfoFactory(androidContext(), get(), get(), get(), get(), get(), get()) }
    // The launcher's own actions (TileAdapter.getAppInfo): Pro (20), settings (21), recently installed (24), listed on the all-apps page;
    // search (1), calendar (2), voice (3), the Google app (6) and the coin flip (90) offered on the floating button's pages; work apps off (16) and on (17); restart (100).
    single {
        AppLookup().also { lookup ->
            val factory = get<AppInfoFactory>()
            for (id in intArrayOf(1, 2, 3, 6, 16, 17, 20, 21, 24, 90, 100)) {
                lookup.register(QuickAction(id, factory.context, factory.analytics, factory.iconRepository, factory.database, factory.iconSettings, factory.scope, Logger.INSTANCE))
            }
        }
    }
    single { ComponentHolder(get(), get()) }
    single { ItemRepository() }
    single { BatchRegistry() }
    single { ShortcutService(get(), get(), get(), get()) }
    single { LauncherSnapshot(get()) }
    single { WidgetEnvironment(androidContext(), get()) }
    single { WidgetFactory(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { WidgetItemFactory(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { WidgetSettings() }
    single { WidgetStore(get(), get(), get<WidgetFactory>()) }
    single<TimeTickSource> { ClockModel(androidContext(), get()) }
    single { Settings(androidContext()) }
    single<AsyncTasks> { dralalio.launcher.dialog.DialogManagerImpl(androidContext(), get(), get(), get()) }
    // The home page's list: its controller and what it is built from; creating it fills the home list's adapter.
    single { ItemAdapter() }
    single { StateHolder() }
    single { Repository() }
    single { HiddenItems() }
    single { HomeController() }
    single { TutorialFactory() }
    single { IconCache() }
    single<LockScreenActionTarget> { LockScreenActionHandler(get(), androidContext(), get(), get(), get(), get(), get()) }
    single { IconPickerController(androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    single { FabHolder(get(), get(), androidContext().resources) }
    single {
        // The !! throws when this binding is first resolved if the system service is missing.
        FabDependencies(get(), get(), get(), get<LauncherContext>(), get(), androidContext().getSystemService(LauncherApps::class.java)!!,
            androidContext().packageManager, get(), get(), get(), get(), androidContext().resources,
            androidContext().getSystemService(android.os.Vibrator::class.java)!!)
    }
    single { ShortcutsProviderDependencies(get(), androidContext().getSystemService(LauncherApps::class.java)!!) }
    single { RecentsProviderDependencies(get(), get<LauncherContext>().usageStats, androidContext().packageManager) }
    single {
        AppsProviderDependencies(get(), androidContext().getSystemService(LauncherApps::class.java)!!, get<LauncherContext>().usageStats,
            androidContext().packageManager, androidContext().getSystemService(UserManager::class.java)!!, get(), get(), get<LauncherContext>(),
            get(), androidContext().resources)
    }
    single {
        // Koin singles are built on first get, so this wiring runs once. Getting HomeScreen also
        // creates SesameIntegration and UsageAnalyticsManager.
        HomeScreen(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()).also { home ->
            get<LauncherContext>().rootController.root = home
            get<Repository>().add(home)
            // The adapter shares the home's own items list, not a copy.
            home.adapter.list = home.items
            val modes = get<LauncherModeProvider>()
            modes.recyclerViewAdapter = home.adapter
            modes.controller = home
            // The home screen's state is the published one (the floating button's coin flip reads it).
            home.updateState()
            // Attached after updateState, so a state is already published before bus events reach
            // the home.
            home.attachToBus()
            // The Sesame integration's prompts follow the Sesame app and the Pro state from here on.
            get<SesameIntegration>()
            // The usage reports follow the home activity's pauses, the app list and the analytics setting from here on.
            get<UsageAnalyticsManager>()
            // The headphone music section (Pro) is asked first: while it shows, a music app's tile is in it, favourite or not.
            home.itemProviders = listOf(BluetoothMusicController(get(), home, MusicStateHolder(get(), get()), androidContext(),
                get(), get(), get(), get(), modes, get(), get(), modes.musicAppsSettings)) + home.itemProviders
        }
    }
    single {
        // A new HttpRetryExecutor and FirestoreSender are made for this single, not taken from the
        // graph.
        UsageAnalyticsManager(androidContext(), get(), get(), get(), HttpRetryExecutor(androidContext(), get()), FirestoreSender(androidContext()),
            get(), get(), get())
    }
    single {
        val launcherContext = get<LauncherContext>()
        SesameIntegration(launcherContext.packageMonitor, get(), get(), get(), get(), get(), androidContext(), get(), get(),
            ShortcutActions(androidContext(), get(), get(), get(), get(), get(), get(), get()))
    }
    // The all-apps page (Payload.ALL) and its adapter; the adapter is told each time the page's rows are loaded again.
    single { TileAdapter(get()) }
    single {
        AppListSection2(get(), get(), get()).also { page ->
            page.tileAdapter.show(page)
            // observeForever ignores lifecycles; this observer is never removed and lives as long
            // as the process.
            get<FLS>().liveItems.observeForever { page.tileAdapter.notifyDataSetChanged() }
        }
    }
    // The hidden-apps page (Payload.BLACKLIST); its floating button opens the picker of apps to hide.
    single { HiddenAppsPreference(get(), false, LauncherPrefs(ItemFactory(ResourceCache(androidContext())))).also { it.attachToBus() } }
}
