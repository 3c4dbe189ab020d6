package app.launcher;

/** The platform helpers launches go through. */
public final class LauncherServices {
    public final LauncherAppsHelper appsHelper;

    public LauncherServices(LauncherAppsHelper appsHelper) {
        this.appsHelper = appsHelper;
    }
}
