package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

/** The home screen's gesture pieces: the preferences, the exclusion rects the system gets, and the launcher's pages. */
public final class GestureComponents {
    public final SharedPreferences preferences;
    public final GestureExcludeManager excludeManager;
    public final LauncherModeProvider modeProvider;

    public GestureComponents(Context context, SharedPreferences preferences) {
        this.preferences = preferences;
        // Both managers come from the global Koin container, which must be started and define them
        // before this constructor runs.
        this.excludeManager = KoinJavaComponent.get(GestureExcludeManager.class);
        this.modeProvider = KoinJavaComponent.get(LauncherModeProvider.class);
    }
}
