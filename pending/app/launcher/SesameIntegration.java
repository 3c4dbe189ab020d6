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
import java.util.concurrent.atomic.AtomicInteger;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;
import ninja.sesame.lib.bridge.v1.SesameShortcut;

/**
 * Bridges the launcher to the Sesame app: it keeps the Sesame connection in step with install
 * state, support flag and the permission-seen preference, and supplies the two Sesame prompts.
 */
public final class SesameIntegration implements SesameInitOnComplete, AppState.Listener, PromptProvider,
        SharedPreferences.OnSharedPreferenceChangeListener {
    public static final Companion Companion = new Companion(null);
    public boolean initialized;
    public boolean connected;
    public final PromptDispatcher dispatcher;
    public final AppListModel appListModel;
    public final AsyncTasks asyncTasks;
    public final Database database;
    public final IconProvider iconProvider;
    public final Context context;
    public final AppState appState;
    public final SharedPreferences prefs;
    public final ShortcutActions actions;
    public final MutableEventStream<Boolean> mutableUpdates;
    public final EventStream<Boolean> updates;
    public final PackageMonitor.PackageListener sesameListener;
    public final LazyValue shortcutCache;
    public final AtomicInteger nextShortcutId;

    public SesameIntegration(PackageMonitor packageMonitor, PromptDispatcher dispatcher, AppListModel appListModel,
            AsyncTasks asyncTasks, Database database, IconProvider iconProvider, Context context,
            AppState appState, SharedPreferences prefs, ShortcutActions actions) {
        this.dispatcher = dispatcher;
        this.appListModel = appListModel;
        this.asyncTasks = asyncTasks;
        this.database = database;
        this.iconProvider = iconProvider;
        this.context = context;
        this.appState = appState;
        this.prefs = prefs;
        this.actions = actions;
        // Replay and buffer capacity of one with DROP_OLDEST means a slow collector only ever sees
        // the latest update value, never a backlog.
        mutableUpdates = EventStreams.create(0, 1, OverflowPolicy.DROP_OLDEST, 1);
        updates = EventStreamViews.readOnly(mutableUpdates);
        // Tracks whether the Sesame app is installed
        sesameListener = new PackageMonitor.PackageListener("ninja.sesame.app.edge") {
            @Override
            public void onInstalled() {
                installed = true;
                SesameIntegration.this.updateConnection();
                SesameIntegration.refreshProPromotion(SesameIntegration.this);
                SesameIntegration.this.notifyPermissionPrompt();
            }

            @Override
            public void onUninstalled() {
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
        shortcutCache = LazyValues.create(CacheFactory.INSTANCE);
        nextShortcutId = new AtomicInteger(0);
        // Registered before the package and preference listeners, so state changes reach
        // updateConnection as soon as the object exists.
        AppState.addListener(appState, this, false, 2);
        packageMonitor.addListener(sesameListener);
        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Static so the anonymous package listener can call it with the outer instance; it only asks
     * the dispatcher to re-evaluate the promotion prompt.
     */
    public static final void refreshProPromotion(SesameIntegration integration) {
        integration.dispatcher.dispatch(PromptType.SESAME_PRO_PROMOTION, integration);
    }

    @Override
    public Prompt createPromoItem(PromptType ve, Prompt.PromptParams promptParams) {
        int i;
        int ordinal = ve.ordinal();
        // Ordinal 9 is the pro promotion and 10 the permission prompt, matching shouldShowPrompt;
        // any other prompt type throws.
        if (ordinal == 9) {
            i = R.string.sesame_pro_promotion_title;
        } else if (ordinal == 10) {
            i = R.string.sesame_integration_enable;
        } else {
            throw new SwitchCaseException(ve);
        }
        // Opens the integration sheet when the prompt's button is tapped
        final class MoreClickAction extends BaseFunction implements TwoArgFunction {
            @Override
            public Object invoke(Object prompt, Object view) {
                SesameIntegration.this.showIntegrationSheet(true, null);
                return VoidResult.INSTANCE;
            }

            public MoreClickAction() {
                super(2);
            }
        }
        return PromoItemFactory.create(promptParams.key, promptParams, i, null, R.string.button_more, null,
                R.drawable.ic_sesame_24dp, null, 0, new MoreClickAction(), 212);
    }

    /**
     * Builds the sheet content and launches it through asyncTasks; showIntegrationSheet itself
     * returns before the sheet is built.
     */
    public final void showIntegrationSheet(boolean showPermissionInfo, WeakReference<HostActivity> host) {
        // Captured once here, so the sheet reflects the state at call time even if the connection
        // changes while it is being built.
        boolean active = isIntegrationActive();
        Context context = this.context;
        boolean supported = this.appState.getModel().sesameSupported;
        final class IntegrationSheetContent extends BaseFunction implements OneArgFunction {
            @Override
            public Object invoke(Object o) {
                SimpleSheetModel.Builder builder = (SimpleSheetModel.Builder) o;
                builder.setMessageRes(R.string.pref_sesame_integration);
                builder.keepOpen = true;
                Context builderContext = builder.context;
                Object colorResolver = ColorResolver.INSTANCE;
                Drawable drawable = ColorResolver.Drawables.getDrawable(builderContext, R.drawable.sesame_x_niagara);
                // The builder is expected to be fresh; a builder that already has an icon falls
                // through to the failed check below.
                if (builder.icon == null) {
                    builder.icon = drawable;
                    if (SesameIntegration.this.sesameListener.installed) {
                        CharSequence text = context.getText(R.string.sesame_integration_explanation);
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                        spannableStringBuilder.append(text);
                        spannableStringBuilder.append('\n');
                        LinkSpan linkSpan = new LinkSpan(context, "https://help.app.example/article/20-sesame-integration");
                        ParcelWriter.appendLink(spannableStringBuilder, context, R.string.button_learn_more, null,
                                linkSpan, 4);
                        // The permission and search-gesture text is appended only when Sesame is
                        // supported and the caller asked for it.
                        if (supported && showPermissionInfo) {
                            spannableStringBuilder.append('\n');
                            spannableStringBuilder.append(context.getText(R.string.sesame_integration_permission));
                            spannableStringBuilder.append(' ');
                            spannableStringBuilder.append(context.getString(R.string.sesame_integration_search_gesture_enabled,
                                    context.getString(R.string.pref_search_gesture)));
                        }
                        builder.setPositiveButtonText(spannableStringBuilder, true);
                        if (supported) {
                            if (active) {
                                SimpleSheetModel.Builder.addButton(builder, R.string.button_keep_enabled, 0, 0,
                                        false, false, null, 62);
                            } else {
                                SimpleSheetModel.Builder.addButton(builder, R.string.button_enable, 0, 0, false,
                                        false, new EnableListener(SesameIntegration.this, host, null), 30);
                            }
                        } else {
                            SimpleSheetModel.Builder.addStatusButtons(builder, SesameIntegration.this.appState,
                                    false, false, 4);
                        }
                    } else {
                        SimpleSheetModel.Builder.addMessage(builder, R.string.sesame_integration_explanation,
                                false, 2);
                        SimpleSheetModel.Builder.addButton(builder, R.string.button_learn_more, 0, 0, false, false,
                                new LearnMoreListener(context, null), 30);
                    }
                    if (active) {
                        builder.setNegativeButton(R.string.button_disable,
                                new DisableListener(SesameIntegration.this, host, null));
                    } else {
                        builder.setNegativeButton(R.string.button_keep_disabled,
                                new KeepDisabledListener(supported, SesameIntegration.this, null));
                    }
                    return VoidResult.INSTANCE;
                }
                throw new IllegalStateException("Check failed.");
            }

            public IntegrationSheetContent() {
                super(1);
            }
        }
        AsyncTasks.Companion.launch(this.asyncTasks, false, null, new IntegrationSheetContent(), 3, null);
    }

    public final LruCache<String, ShortcutItem> getShortcutCache() {
        return (LruCache) shortcutCache.getValue();
    }

    /**
     * Unlike isIntegrationActive, this also requires a live onConnect, so it turns false on
     * onDisconnect while initialized stays true.
     */
    public final boolean isEnabled() {
        return this.initialized && this.connected && this.appState.getModel().sesameSupported;
    }

    public final boolean isIntegrationActive() {
        return this.initialized && this.appState.getModel().sesameSupported
                && SesameFrontend.getIntegrationState(this.context);
    }

    public final boolean isReady() {
        return isEnabled() && SesameFrontend.getIntegrationState(this.context);
    }

    public final void notifyPermissionPrompt() {
        this.dispatcher.dispatch(PromptType.SESAME_PERMISSION_PROMPT, this);
    }

    /**
     * Any app state change can flip sesameSupported, so both prompts and the connection are
     * re-evaluated.
     */
    @Override
    public void onStateChanged(StateChange change) {
        notifyPermissionPrompt();
        this.dispatcher.dispatch(PromptType.SESAME_PRO_PROMOTION, this);
        updateConnection();
    }

    /**
     * Callback from SesameFrontend.init; it only records the flag read by isEnabled and isReady.
     */
    @Override
    public void onConnect() {
        Logger2.log.debug("onConnect");
        this.connected = true;
    }

    @Override
    public void onDisconnect() {
        Logger2.log.debug("onDisconnect");
        this.connected = false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Cached shortcut items depend on the system state and icon shape
        if (Equality.areEqual(str, "dralalio.launcher.key.SYSTEM_STATE")
                || Equality.areEqual(str, "dralalio.launcher.key.ADAPTIVE_ICON_SHAPE_PATH")) {
            getShortcutCache().evictAll();
        }
    }

    /**
     * The promotion shows only while Sesame is installed but not supported and not dismissed; the
     * permission prompt shows only while it is installed, supported and not yet seen.
     */
    @Override
    public boolean shouldShowPrompt(PromptType ve) {
        int ordinal = ve.ordinal();
        if (ordinal == 9) {
            return this.sesameListener.installed
                    && !this.prefs.getBoolean("dralalio.launcher.key.SESAME_PROMOTION_DISMISSED", false)
                    && !this.appState.getModel().sesameSupported;
        } else if (ordinal != 10) {
            throw new SwitchCaseException(ve);
        } else {
            return this.sesameListener.installed && !hasSeenPermission()
                    && this.appState.getModel().sesameSupported;
        }
    }

    /**
     * Returns null for a shortcut without an id, because the id is the cache key.
     */
    public final ShortcutItem getOrCreateShortcut(SesameShortcut sesameShortcut) {
        String str = sesameShortcut.id;
        if (str == null) {
            return null;
        }
        ShortcutItem shortcutItem = (ShortcutItem) getShortcutCache().get(str);
        if (shortcutItem != null) {
            return shortcutItem;
        }
        ShortcutActions shortcutActions = this.actions;
        // Ids come from a counter that only grows, so an item evicted and rebuilt later gets a new
        // id rather than its old one.
        int nextId = nextShortcutId.incrementAndGet();
        ShortcutItem shortcutItem2 = new ShortcutItem(sesameShortcut, nextId, shortcutActions.onClick,
                shortcutActions.onLongClick, shortcutActions.onDrag, shortcutActions.onDrop, shortcutActions.onIcon,
                shortcutActions.onLabel, shortcutActions.onDelete, shortcutActions.onChange);
        // Evicting the cache on a preference change does not reset the counter, so ids stay unique
        // across evictions.
        getShortcutCache().put(sesameShortcut.id, shortcutItem2);
        return shortcutItem2;
    }

    public final boolean hasSeenPermission() {
        return this.prefs.getBoolean("dralalio.launcher.key.SESAME_PERMISSION_SEEN", false);
    }

    /**
     * Connects only when Sesame is installed, supported and the permission has been seen; init or
     * disconnect is called only on a change of that result, so repeated calls never re-initialise.
     */
    public final void updateConnection() {
        boolean z;
        if (this.sesameListener.installed && this.appState.getModel().sesameSupported && hasSeenPermission()) {
            z = true;
        } else {
            z = false;
        }
        if (z != this.initialized) {
            this.initialized = z;
            if (z) {
                SesameFrontend.init(this.context, this);
            } else {
                SesameFrontend.disconnect(this.context);
            }
        }
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {}
    }
}
