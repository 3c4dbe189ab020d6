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
    public final WallpaperChangeHandler wallpaperChangeHandler;
    // Shows the sheets and dialogs of whichever activity is attached.
    public final AsyncTasks navigationController;
    // Activity results and pending activity actions.
    public final EventBus2 activityCallbacks;
    // The permission result listeners.
    public final PermissionManager permissionResults;
    // The reply draft left in the notification popup, and the popup while shown.
    public final DraftStore draftStore;
    // Opens a notification's reply in the launcher when something can show it.
    public final ReplyResolver resolver = new ReplyResolver();
    // The root content controller, the parent of pages that name none.
    public final RootController rootController = new RootController();
    // The content pages opened over the launcher's pages (the hidden-apps page's picker).
    public final ContentNavigator contentNavigator = new ContentNavigator();

    public AppComponent(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
        // Koin must be started before this constructor runs; every get throws otherwise.
        this.activityTracker = get(LauncherModeProvider.class);
        this.analytics = get(Analytics.class);
        this.wallpaperChangeHandler = get(WallpaperChangeHandler.class);
        this.navigationController = get(AsyncTasks.class);
        this.activityCallbacks = get(EventBus2.class);
        this.permissionResults = get(PermissionManager.class);
        // Must follow the navigationController assignment, which it reads.
        this.draftStore = new DraftStore(this.navigationController);
    }

    /** Resolves a dependency from the started Koin container; throws if it has no binding. */
    protected static <T> T get(Class<T> type) {
        // No qualifier and no parameters: only the type's default binding.
        return GlobalContext.INSTANCE.get().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }
}
