package app.launcher;

/** A custom icon that is the icon of the app with this package name. */
public final class ResourceIcon {
    /**
     * Names the app whose icon is shown; no resource id is kept.
     */
    public final String packageName;

    public ResourceIcon(String packageName) {
        this.packageName = packageName;
    }
}
