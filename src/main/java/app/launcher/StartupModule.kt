package app.launcher

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The start-up's bindings beside ModuleRegistry's forty: the app component startup builds, and services the slots leave out. */
val startupModule = module {
    single<LauncherContext> { ModuleRegistrar.appComponent(androidContext()) as LauncherContext }
    single<AppComponent> { get<LauncherContext>() }
    single { PromptEventBus() }
    single { OnboardingManager(OnboardingConfig(androidContext()), get(), get(), get(), get(), get(), get()) }
    single { PermissionManager(androidContext(), get()) }
    single { SearchAppProvider(androidContext()) }
    single { AppInfoFactory(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { AppLookup() }
    single { ComponentHolder(get(), get()) }
    single { ItemRepository() }
    single { LauncherSnapshot(get()) }
    single { WidgetEnvironment(androidContext(), get()) }
    single { WidgetFactory(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { WidgetItemFactory(androidContext(), get(), get(), get(), get(), get(), get()) }
    single { WidgetSettings() }
    single { WidgetStore(get(), get(), get<WidgetFactory>()) }
    single<TimeTickSource> { ClockModel(androidContext(), get()) }
    single { Settings(androidContext()) }
    single<AsyncTasks> { dralalio.launcher.dialog.DialogManagerImpl(androidContext(), get(), get(), get()) }
}
