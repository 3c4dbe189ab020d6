package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import org.koin.java.KoinJavaComponent;

/** The home screen's gesture pieces: the preferences, the exclusion rects the system gets, and the launcher's pages. */
public final class GestureComponents {
    public final SharedPreferences config;
    public final GestureExcludeManager tracker;
    public final LauncherModeProvider listener;

    public GestureComponents(Context context, SharedPreferences preferences) {
        this.config = preferences;
        this.tracker = KoinJavaComponent.get(GestureExcludeManager.class);
        this.listener = KoinJavaComponent.get(LauncherModeProvider.class);
    }
}
