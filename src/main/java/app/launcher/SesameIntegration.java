/*
 * Connects the launcher to the Sesame app's shortcut service and decides which onboarding prompts
 * and settings sheet to show. Package install events, preference changes and prompt changes all
 * funnel into updateConnection, which starts or stops the frontend connection only when the wanted
 * state changes. Connection callbacks set the connected flag, and isEnabled, isIntegrationActive
 * and isReady combine it with the initialized flag, feature support and the frontend's integration
 * state. Once ready, getShortcuts turns each app's recent shortcuts into cached ShortcutItem
 * objects, keyed by shortcut id, and the cache is cleared when the system state or icon shape
 * preference changes.
 */
package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.LruCache;

import dralalio.launcher.R;
import dralalio.launcher.savesystem.Database;
import dralalio.launcher.util.SwitchCaseException;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import b.ShortcutItem;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;
import ninja.sesame.lib.bridge.v1.SesameShortcut;

public final class SesameIntegration implements SesameInitOnComplete, DeviceInfo.PromptListener, PromptProvider,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Last connection state requested by updateConnection, so init or disconnect runs only on a
     * change rather than on every call.
     */
    public boolean initialized;
    /**
     * Set by the onConnect and onDisconnect callbacks, so it may lag behind initialized until the
     * frontend answers.
     */
    public boolean connected;
    public final PromptEventBus dispatcher;
    public final ItemDatabase itemDatabase;
    public final AsyncTasks asyncTasks;
    public final Database database;
    public final IconRepository iconRepository;
    public final Context context;
    public final DeviceInfo appState;
    public final SharedPreferences prefs;
    public final ShortcutActions actions;
    public final MutableSharedFlow<Boolean> mutableUpdates;
    public final SharedFlow<Boolean> updates;
    public final PackageMonitor.PackageListener sesameListener;
    public final Lazy<LruCache<String, ShortcutItem>> shortcutCache;
    public final AtomicInteger nextShortcutId;

    public SesameIntegration(PackageMonitor packageMonitor, PromptEventBus dispatcher, ItemDatabase itemDatabase,
            AsyncTasks asyncTasks, Database database, IconRepository iconRepository, Context context,
            DeviceInfo appState, SharedPreferences prefs, ShortcutActions actions) {
        this.dispatcher = dispatcher;
        this.itemDatabase = itemDatabase;
        this.asyncTasks = asyncTasks;
        this.database = database;
        this.iconRepository = iconRepository;
        this.context = context;
        this.appState = appState;
        this.prefs = prefs;
        this.actions = actions;
        // No replay and one extra buffer slot with DROP_OLDEST, so an emit never suspends: a late
        // subscriber sees nothing old, and an unread value is replaced by the newer one.
        mutableUpdates = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
        // Read-only view handed to subscribers so that only this class can emit.
        updates = FlowKt.asSharedFlow(mutableUpdates);
        // Tracks whether the Sesame app is installed
        sesameListener = new PackageMonitor.PackageListener("ninja.sesame.app.edge") {
            @Override
            public void onInstalled() {
                // Set before the refresh calls because updateConnection and shouldShowPrompt read
                // installed.
                installed = true;
                SesameIntegration.this.updateConnection();
                SesameIntegration.refreshProPromotion(SesameIntegration.this);
                SesameIntegration.this.notifyPermissionPrompt();
            }

            @Override
            public void onUninstalled() {
                // Cleared first so the following updateConnection computes false and disconnects
                // if the integration was running.
                installed = false;
                // Reset the stored prompt states so they show again after a reinstall
                if (SesameIntegration.this.hasSeenPermission()) {
                    PrefUtils.putBoolean(SesameIntegration.this.prefs,
                            "dralalio.launcher.key.SESAME_PERMISSION_SEEN", false);
                }
                if (SesameIntegration.this.prefs.getBoolean("dralalio.launcher.key.SESAME_PROMOTION_DISMISSED",
                        false)) {
                    PrefUtils.putBoolean(SesameIntegration.this.prefs,
                            "dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false);
                }
                SesameIntegration.this.updateConnection();
                SesameIntegration.refreshProPromotion(SesameIntegration.this);
                SesameIntegration.this.notifyPermissionPrompt();
            }
        };
        // The cache is built by CacheFactory on the first getShortcutCache call, not in the
        // constructor.
        shortcutCache = kotlin.LazyKt.lazy(CacheFactory.INSTANCE);
        // Incremented before use, so the first shortcut item created gets id 1.
        nextShortcutId = new AtomicInteger(0);
        // Listeners are registered last, after every field is assigned, so a callback fired right
        // away finds the object fully set up.
        DeviceInfo.addPromptListener(appState, this, false, 2);
        packageMonitor.addListener(sesameListener);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Asks the dispatcher to check the promotion prompt again; the dispatcher calls back into
     * shouldShowPrompt and buildPrompt.
     */
    public static final void refreshProPromotion(SesameIntegration integration) {
        integration.dispatcher.register(OnboardingFlag.SESAME_PRO_PROMOTION, integration);
    }

    @Override
    public Prompt buildPrompt(OnboardingFlag flag, Prompt.PromptParams promptParams) {
        int textRes;
        // Ordinal 9 gets the promotion title and ordinal 10 the enable text; any other flag
        // throws, matching the two cases in shouldShowPrompt.
        int ordinal = flag.ordinal();
        if (ordinal == 9) {
            textRes = R.string.sesame_pro_promotion_title;
        } else if (ordinal == 10) {
            textRes = R.string.sesame_integration_enable;
        } else {
            throw new SwitchCaseException(flag);
        }
        // Opens the integration sheet when the prompt's button is tapped
        final class MoreClickAction extends Lambda implements Function2 {
            @Override
            public Object invoke(Object prompt, Object view) {
                // From a prompt, the sheet always includes the permission text when supported, and
                // it has no host activity.
                SesameIntegration.this.showIntegrationSheet(true, null);
                return Unit.INSTANCE;
            }

            public MoreClickAction() {
                super(2);
            }
        }
        return PromptFactory.create(promptParams.context, promptParams, textRes, null, R.string.button_more, null,
                R.drawable.ic_sesame_24dp, null, 0, new MoreClickAction(), 212);
    }

    public final void showIntegrationSheet(boolean showPermissionInfo, WeakReference<BaseActivity> host) {
        // Both states are read once here, so the sheet shows them as they were when it was
        // requested, even if they change while it is built.
        boolean active = isIntegrationActive();
        boolean supported = this.appState.getFeatures().sesameSupported;
        final class IntegrationSheetContent extends Lambda implements Callback {
            @Override
            public Object invoke(Object builderArg) {
                SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) builderArg;
                builder.setTitle(R.string.pref_sesame_integration);
                builder.fullyExpandOnOpen = true;
                Drawable drawable = ColorResolver.Drawables.getDrawable(builder.context, R.drawable.sesame_x_niagara);
                // The builder must arrive with no large image; otherwise the block below is
                // skipped and the check fails with IllegalStateException.
                if (builder.largeImage == null) {
                    builder.largeImage = drawable;
                    // Without the Sesame app installed, the sheet falls back to a plain
                    // explanation and a learn-more button.
                    if (SesameIntegration.this.sesameListener.installed) {
                        CharSequence text = context.getText(R.string.sesame_integration_explanation);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append(text);
                        spannableStringBuilder.append('\n');
                        OpenUrlAction linkSpan = new OpenUrlAction(context, "https://help.app.example/article/20-sesame-integration");
                        SpanUtils.appendLink(spannableStringBuilder, context, R.string.button_learn_more,
                                linkSpan);
                        // The permission and search gesture note is added only when the feature is
                        // supported and the caller asked for it.
                        if (supported && showPermissionInfo) {
                            spannableStringBuilder.append('\n');
                            spannableStringBuilder.append(context.getText(R.string.sesame_integration_permission));
                            spannableStringBuilder.append(' ');
                            spannableStringBuilder.append(context.getString(R.string.sesame_integration_search_gesture_enabled,
                                    context.getString(R.string.pref_search_gesture)));
                        }
                        builder.setMessage(spannableStringBuilder, true);
                        // Supported and active gives a keep-enabled button with no listener;
                        // supported but inactive gives an enable button; unsupported gives an
                        // upgrade button.
                        if (supported) {
                            if (active) {
                                SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.button_keep_enabled, 0, 0,
                                        false, false, null, 62);
                            } else {
                                SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.button_enable, 0, 0, false,
                                        false, new EnableListener(SesameIntegration.this, host, null), 30);
                            }
                        } else {
                            SimpleSheetModel.Builder.setUpgradeButtonDefault(builder, new SettingProFeature(context, SesameIntegration.this.appState, R.string.sesame_integration_explanation),
                                    false, false, 4);
                        }
                    } else {
                        SimpleSheetModel.Builder.setMessageDefault(builder, R.string.sesame_integration_explanation,
                                false, 2);
                        SimpleSheetModel.Builder.setPositiveButtonDefault(builder, R.string.button_learn_more, 0, 0, false, false,
                                new LearnMoreListener(context, null), 30);
                    }
                    // The negative button is chosen only by the captured active flag, whether or
                    // not the app is installed.
                    if (active) {
                        builder.setNegativeButton(R.string.button_disable,
                                new SesameDisableListener(SesameIntegration.this, host, null));
                    } else {
                        builder.setNegativeButton(R.string.button_keep_disabled,
                                new KeepDisabledListener(supported, SesameIntegration.this, null));
                    }
                    return Unit.INSTANCE;
                }
                throw new IllegalStateException("Check failed.");
            }

            public IntegrationSheetContent() {
                super(1);
            }
        }
        AsyncTasks.CoroutineLaunchers.launch(this.asyncTasks, false, null, new IntegrationSheetContent(), 3, null);
    }

    public final LruCache<String, ShortcutItem> getShortcutCache() {
        return shortcutCache.getValue();
    }

    /**
     * Requires the frontend to have reported a connection, not just that init was requested.
     */
    public final boolean isEnabled() {
        return this.initialized && this.connected && this.appState.getFeatures().sesameSupported;
    }

    /**
     * Ignores connected, so it can be true between init and onConnect, or after onDisconnect.
     */
    public final boolean isIntegrationActive() {
        return this.initialized && this.appState.getFeatures().sesameSupported
                && SesameFrontend.getIntegrationState(this.context);
    }

    /**
     * Strictest check: the connection must be up and the frontend's integration state must be on;
     * getShortcuts needs it.
     */
    public final boolean isReady() {
        return isEnabled() && SesameFrontend.getIntegrationState(this.context);
    }

    public final void notifyPermissionPrompt() {
        this.dispatcher.register(OnboardingFlag.SESAME_PERMISSION_PROMPT, this);
    }

    /**
     * Any prompt change rechecks both prompts and the connection, since feature support may have
     * changed.
     */
    @Override
    public void onPromptChanged(PromptVisitor change) {
        notifyPermissionPrompt();
        this.dispatcher.register(OnboardingFlag.SESAME_PRO_PROMOTION, this);
        updateConnection();
    }

    @Override
    public void onConnect() {
        DebugLog.INSTANCE.log("onConnect");
        this.connected = true;
    }

    @Override
    public void onDisconnect() {
        DebugLog.INSTANCE.log("onDisconnect");
        this.connected = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Cached shortcut items depend on the system state and icon shape
        if (Objects.equals(key, "dralalio.launcher.key.SYSTEM_STATE")
                || Objects.equals(key, "dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH")) {
            // Each evicted item is rebuilt on its next request and takes a new id from
            // nextShortcutId.
            getShortcutCache().evictAll();
        }
        // An answered permission prompt may connect the integration, and the prompt goes.
        if (Objects.equals(key, "dralalio.launcher.key.SESAME_PERMISSION_SEEN")) {
            updateConnection();
            notifyPermissionPrompt();
        }
    }

    @Override
    public boolean shouldShowPrompt(OnboardingFlag flag) {
        // The two cases split on sesameSupported: the promotion shows only when unsupported and
        // not dismissed, and the permission prompt only when supported and not yet seen; both need
        // the app installed.
        int ordinal = flag.ordinal();
        if (ordinal == 9) {
            return this.sesameListener.installed
                    && !this.prefs.getBoolean("dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false)
                    && !this.appState.getFeatures().sesameSupported;
        } else if (ordinal != 10) {
            throw new SwitchCaseException(flag);
        } else {
            return this.sesameListener.installed && !hasSeenPermission()
                    && this.appState.getFeatures().sesameSupported;
        }
    }

    /** The Sesame app's recent shortcuts for each of the apps (at most 20 each), while the integration is ready. */
    public final java.util.List<ShortcutItem> getShortcuts(java.util.List<? extends BaseShortcutItem> apps) {
        java.util.List<ShortcutItem> items = new java.util.ArrayList<>();
        // When not ready, the result is an empty list and the frontend is not queried.
        if (!isReady()) {
            return items;
        }
        for (BaseShortcutItem app : apps) {
            // Entries that are not AppInfoItem are skipped; with three apps the result holds at
            // most 60 items.
            if (app instanceof AppInfoItem) {
                for (SesameShortcut shortcut : SesameFrontend.getRecentComponentShortcuts(((AppInfoItem) app).appInfo.component, true, 20)) {
                    ShortcutItem item = getOrCreateShortcut(shortcut);
                    // Shortcuts with no id come back as null and are left out.
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    public final ShortcutItem getOrCreateShortcut(SesameShortcut sesameShortcut) {
        String id = sesameShortcut.id;
        if (id == null) {
            return null;
        }
        // A cache hit returns the same instance, so a shortcut keeps its id across calls until it
        // is evicted.
        ShortcutItem cached = getShortcutCache().get(id);
        if (cached != null) {
            return cached;
        }
        // Only cache misses use up an id; past 64 distinct shortcut ids the least recently used
        // entry is dropped and later gets a new id.
        int nextId = nextShortcutId.incrementAndGet();
        ShortcutItem shortcutItem = new SesameShortcutItem(sesameShortcut, nextId, actions.context,
                actions.analytics, actions.iconRepository, actions.database, actions.iconSettings,
                actions.scope, actions.profiles, actions.iconDefaults);
        getShortcutCache().put(sesameShortcut.id, shortcutItem);
        return shortcutItem;
    }

    public final boolean hasSeenPermission() {
        return this.prefs.getBoolean("dralalio.launcher.key.SESAME_PERMISSION_SEEN", false);
    }

    public final void updateConnection() {
        // Example: installed and supported but permission not seen gives false; once the seen
        // preference turns true, the preference listener calls here, false differs from true, and
        // init runs.
        boolean shouldConnect = this.sesameListener.installed && this.appState.getFeatures().sesameSupported && hasSeenPermission();
        // Equal states return with no frontend call, so repeated calls from listeners are cheap.
        if (shouldConnect != this.initialized) {
            this.initialized = shouldConnect;
            if (shouldConnect) {
                SesameFrontend.init(this.context, this);
            } else {
                SesameFrontend.disconnect(this.context);
            }
        }
    }
}
