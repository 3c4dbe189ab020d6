package app.launcher;

/** A place the launcher's menu navigates to. */
public enum NavigationTarget {
    /**
     * The only value; every exhaustive when over this enum must cover any value added.
     */
    HIDDEN_APPS
}
