package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.os.UserManager;

import dralalio.launcher.savesystem.Database;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/** The launcher's app component as startup builds it, also the scope its background work runs in. */
public class LauncherContext extends AppComponent implements CoroutineScope {
    // The same application context as context, under the name some callers use.
    public final Context appContext;
    public final DeviceInfo deviceInfo;
    public final CalendarViewModel calendarViewModel;
    // The runtime permissions the launcher asks for, and those waiting for a grant.
    public final PermissionRequest.Registry permissionRequests;
    // Tells the at-a-glance widgets when the screen turns on or off.
    public final ScreenStateMonitor changeNotifier;
    // LauncherApps for starting activities of any profile.
    public final LauncherServices services;
    /**
     * Created with the context, so getFolders returns the same instance for its whole life.
     */
    private final Folders folders = new Folders();

    /**
     * Built on first use by getContextHolder, under this object's lock.
     */
    private ShortcutHost contextHolder;
    private FolderPopups popups;
    // The purchases from billing; the licence stays unpaid while billing is a stand-in.
    public final PurchaseController purchaseHelper;
    public final AppUsageStats usageStats;
    public final RebootService rebootService;
    public final AppIndex appIndex;
    public final PackageMonitor packageMonitor;
    public final WidgetUpdater widgetUpdater;
    // The shortcuts placed on the home screen.
    public final WorkspaceShortcuts shortcuts;
    public final HomeWidgets widgets;
    public final InstallInfo installInfo;
    public final LayoutMigrator layoutMigrator;
    public final DockSettings dockSettings;
    public final LegacyData legacyData;
    // Pins app shortcuts with the system.
    public final ShortcutHelper shortcutRepository;
    public final FontManager fontManager;
    // Counts the launcher's starts.
    public final StartupSessionTracker sessionTracker;
    // The onboarding flags and their prompts.
    public final OnboardingManager featureFlags;
    public final UpdateChecker updateChecker;
    public final WeatherManager weatherManager;
    // The header the pages leave room for, and what they show as the licence stands.
    public final HeaderManager headerManager;
    // The subscription state's listeners and whether it is loaded.
    public final SubscriptionEvents events = new SubscriptionEvents();
    // The home activity's pieces: which launcher activity is in front, the home list and mode events, the
    // floating button's size and the background tint, the items bound to an activity, the Ctrl+A action.
    public final ForegroundTracker foregroundTracker = new ForegroundTracker();
    public final HomeEvents homeEvents = new HomeEvents();
    public final HomeAppearance appearance = new HomeAppearance();
    public final BoundItems boundItems = new BoundItems();
    public final ActionHandler actionHandler;
    // The network as requests to the backend see it.
    public final RetryPolicy accountManager;

    // Main-thread scope with a supervisor job, so one failed job does not cancel the others.
    private final CoroutineScope scope = CoroutineScopeKt.MainScope();

    // True while a pin request from another app is being confirmed.
    private boolean requestInProgress;

    /** Builds the graph from the Dependencies that startup declared in Koin beforehand. */
    public LauncherContext() {
        this(get(Dependencies.class));
    }

    private LauncherContext(Dependencies dependencies) {
        super(dependencies.context, dependencies.preferences);
        this.appContext = dependencies.context;
        this.deviceInfo = get(DeviceInfo.class);
        this.calendarViewModel = get(CalendarViewModel.class);
        // This shares the calendar model's registry, so calendarViewModel must be set first.
        this.permissionRequests = calendarViewModel.permissions;
        this.changeNotifier = new ScreenStateMonitor(dependencies.context);
        // getContextHolder reads launcherApps from services, so services must be set before any
        // call to it.
        this.services = new LauncherServices(new LauncherAppsHelper(dependencies.context));
        this.purchaseHelper = new PurchaseController();
        this.accountManager = new RetryPolicy(dependencies.context);
        this.usageStats = new AppUsageStats(dependencies.context);
        this.rebootService = new RebootService(dependencies.context);
        // AppIndex needs usageStats, which is built just before it.
        this.appIndex = new AppIndex(new AppIndex.Sources(dependencies.context.getSystemService(LauncherApps.class),
                dependencies.context.getSystemService(UserManager.class), get(Normalizer.class), get(AdaptiveIconSettings.class),
                usageStats), getDatabase().items());
        // Installs and removals bring the stored apps, and so the lists, up to date.
        this.packageMonitor = new PackageMonitor(dependencies.context);
        // The method reference reads appIndex immediately, so appIndex must already be set; a null
        // one would throw here.
        packageMonitor.onPackagesChanged = appIndex::rebuild;
        this.widgetUpdater = new WidgetUpdater(dependencies.context);
        this.shortcuts = new WorkspaceShortcuts(getDatabase().workspace());
        this.widgets = new HomeWidgets(dependencies.preferences);
        this.installInfo = new InstallInfo(dependencies.preferences);
        this.layoutMigrator = new LayoutMigrator();
        this.dockSettings = new DockSettings(dependencies.preferences);
        this.legacyData = new LegacyData(dependencies.context);
        this.shortcutRepository = get(ShortcutHelper.class);
        this.fontManager = new FontManager(dependencies.context);
        this.sessionTracker = new StartupSessionTracker(dependencies.preferences);
        this.featureFlags = get(OnboardingManager.class);
        // The update and set-as-default prompts, checked as the home activity resumes.
        this.updateChecker = get(UpdateChecker.class);
        this.weatherManager = get(WeatherManager.class);
        this.actionHandler = new ActionHandler(dependencies.context);
        // HeaderManager needs deviceInfo, which is set at the start of the constructor.
        this.headerManager = new HeaderManager(deviceInfo);
    }

    /** The calendar events, which tell their listeners after each reload. */
    public CalendarViewModel getCalendarObserver() {
        return calendarViewModel;
    }

    /** Shows the sheets that ask the user to confirm. */
    public AsyncTasks getDialogHost() {
        // getNavigator returns this same Koin-held AsyncTasks.
        return get(AsyncTasks.class);
    }

    /** The launcher page showing now (home, search, all apps). */
    public Payload getState() {
        return activityTracker.getLauncherMode();
    }

    /** Follows the wallpaper and its colours. */
    public WallpaperChangeHandler getWallpaperChangeHandler() {
        return get(WallpaperChangeHandler.class);
    }

    /** The purchases from billing. */
    public PurchaseController getStore() {
        return purchaseHelper;
    }

    /** The launcher's settings. */
    public Settings getSettings() {
        return get(Settings.class);
    }

    /** The launcher's preferences. */
    public SharedPreferences getStorage() {
        return preferences;
    }

    /** Shows the sheets. */
    public AsyncTasks getNavigator() {
        return getDialogHost();
    }

    /** The scope background work runs in. */
    public CoroutineScope getScheduler() {
        return scope;
    }

    public Logger getLogger() {
        return Logger.INSTANCE;
    }

    /** Posts the launcher's notifications. */
    public androidx.core.app.NotificationManagerCompat getNotifier() {
        // A new wrapper over the application context is made on each call.
        return androidx.core.app.NotificationManagerCompat.from(appContext);
    }

    /** The event bus, which also answers the remote config's flags. */
    public EventBus getEventBus() {
        return get(EventBus.class);
    }

    /** The analytics events. */
    public Analytics getEventLogger() {
        return analytics;
    }

    /** The analytics events. */
    public Analytics getTracker() {
        // Returns the same analytics as getEventLogger.
        return analytics;
    }

    public void setRequestInProgress(boolean requestInProgress) {
        this.requestInProgress = requestInProgress;
    }

    /** The placed widgets; createSheet removes one. */
    public dralalio.launcher.widget.WidgetManager getTiles() {
        return get(dralalio.launcher.widget.WidgetManager.class);
    }

    /** The notification dots, as Koin holds them. */
    public NotificationDotsController getDotsController() {
        return get(NotificationDotsController.class);
    }

    /** The folders of the home grid. */
    public Folders getFolders() {
        return folders;
    }

    /** How the launcher draws its pieces: corner radii. */
    public LauncherSettings getLauncherSettings() {
        // Returns a new object on every call, so keep the result if identity matters.
        return new LauncherSettings(appContext);
    }

    /** The launcher's look: its fonts. */
    public LauncherTheme getTheme() {
        // Returns a new theme on every call, reading the Koin-held PrefsStore each time.
        return new LauncherTheme(get(PrefsStore.class));
    }

    /** What placed shortcuts remove themselves and request pinned shortcuts through. */
    public synchronized ShortcutHost getContextHolder() {
        // Synchronized, so concurrent first calls still create only one host.
        if (contextHolder == null) {
            contextHolder = new ShortcutHost(appContext, this, get(ItemDatabase.class), get(Database.class),
                    services.appsHelper.launcherApps, new SesameConnection(appContext));
        }
        return contextHolder;
    }

    /** The item sections' hub, which also finds the items a folder holds. */
    public ItemRepository getRepository() {
        return get(ItemRepository.class);
    }

    /** Opens the pop-ups of folder items. */
    public synchronized FolderPopups getPopups() {
        // Synchronized, so concurrent first calls still create only one FolderPopups.
        if (popups == null) {
            popups = new FolderPopups(this);
        }
        return popups;
    }

    /** The icon shape and size settings. */
    public AdaptiveIconSettings getIconSettings() {
        return get(AdaptiveIconSettings.class);
    }

    /** The item model. */
    public ItemDatabase getItemDatabase() {
        return get(ItemDatabase.class);
    }

    /** The database the item model stores its rows in. */
    public Database getItemStore() {
        // Returns the same database as getDatabase.
        return getDatabase();
    }

    /** The device's user profiles. */
    public ProfileService getProfiles() {
        return get(ProfileService.class);
    }

    /** The launcher's database, as Koin holds it. */
    public Database getDatabase() {
        return get(Database.class);
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        // Work launched on this object runs in scope, on the main thread under its supervisor job.
        return scope.getCoroutineContext();
    }

    /** What startup loads before Koin starts: the application context, its preferences, the event bus and the prompt provider. */
    public static final class Dependencies {
        public final Context context;
        public final SharedPreferences preferences;
        public final EventBus eventBus;
        public final PromptProvider promptProvider;

        public Dependencies(Context context, SharedPreferences preferences) {
            // With this constructor, eventBus and promptProvider stay null.
            this(context, preferences, null, null);
        }

        public Dependencies(Context context, SharedPreferences preferences, EventBus eventBus,
                PromptProvider promptProvider) {
            this.context = context;
            this.preferences = preferences;
            this.eventBus = eventBus;
            this.promptProvider = promptProvider;
        }
    }
}
