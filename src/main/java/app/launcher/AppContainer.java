package app.launcher;

/** Holds the app component for code that is handed the whole container. */
public final class AppContainer {
    /**
     * Set once at construction and never replaced.
     */
    public final AppComponent component;

    public AppContainer(AppComponent component) {
        this.component = component;
    }
}
