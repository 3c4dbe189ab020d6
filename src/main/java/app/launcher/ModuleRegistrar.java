package app.launcher;

import android.content.Context;

import dralalio.launcher.core.LauncherApplication;

import org.koin.android.ext.koin.KoinExtKt;

/** Gives a starting Koin application the Android context and the launcher's module. */
public final class ModuleRegistrar {
    private final Context context;

    public ModuleRegistrar(Context context) {
        this.context = context;
    }

    public void register(KoinAppHandle handle) {
        // Registers the context first, so definitions can ask Koin for it, as NavigateCommand
        // does.
        KoinExtKt.androidContext(handle.app, context);
        // The launcher module loads before the startup module.
        handle.app.modules(ModuleRegistry.launcherModule.module);
        handle.app.modules(StartupModuleKt.getStartupModule());
    }

    /** The app component startup builds, or builds it if it is not built yet. */
    public static AppComponent appComponent(Context context) {
        return LauncherApplication.Companion.getInstance(context);
    }
}
