package app.launcher;

/** Told when the remote config has new values, as on each app start. */
public interface OnboardingFlagHandler {
    /**
     * Called once the newly fetched remote config values can be read.
     */
    void onAppStart();
}
