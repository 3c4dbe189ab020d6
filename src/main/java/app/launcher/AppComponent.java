package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.context.GlobalContext;

/** The app-wide object graph that startup builds once and every activity shares. */
public class AppComponent {
    public final Context context;
    public final SharedPreferences preferences;

    // Tracks the resumed activities, which register as listeners while they are resumed.
    public final LauncherModeProvider activityTracker;
    public final Analytics analytics;

    public AppComponent(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        this.activityTracker = get(LauncherModeProvider.class);
        this.analytics = get(Analytics.class);
    }

    /** Resolves a dependency from the started Koin container; throws if it has no binding. */
    protected static <T> T get(Class<T> type) {
        return GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }
}
