package app.launcher;

/** What a page hands to the pages it opens: the factory of their item rows. */
public final class LauncherPrefs {
    /**
     * Handed on as is, so every page opened with these prefs uses this factory.
     */
    public final ItemFactory data;

    public LauncherPrefs(ItemFactory data) {
        this.data = data;
    }
}
