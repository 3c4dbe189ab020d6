package app.launcher;

/** Told when the home activity resumes and pauses; a listener overrides only the events it needs. */
public interface HomeActivityLifecycleListener {
    /**
     * Does nothing by default, so a listener may override only pause.
     */
    default void onResume() {
    }

    default void onPause() {
    }
}
