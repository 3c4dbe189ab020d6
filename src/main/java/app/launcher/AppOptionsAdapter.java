/*
 * Builds and runs the option sheet for one launcher entry. The constructor looks at the sheet
 * host's parent item (an app, shortcut, widget, section or header) and at its container (a pop-up
 * group or the floating button). It assembles the matching rows through createItem,
 * createMediaItem, createEditPopUpItem and addItemsFor, and keeps rows whose action ordinal lies
 * from 31 to 35 behind an expand row. The static handleClick dispatches a tapped row by its action
 * ordinal: it toggles switch rows or logs an analytics event, performs the action against the
 * repository, preferences, coroutines or started activities, and usually dismisses the sheet. The
 * nested row types carry an action, an id and a view type, and the view holders bind icon, title,
 * subtitle and switch state into the inflated layouts.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import dralalio.launcher.R;
import dralalio.launcher.notification.NotificationListener;
import kotlin.jvm.internal.Lambda;
import org.koin.java.KoinJavaComponent;
import dralalio.launcher.settings.SettingsActivity;
import dralalio.launcher.util.SwitchCaseException;
import dralalio.launcher.widget.WidgetManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import b.ShortcutItem;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * After the constructor fills the inherited itemList, the expand branch of handleClick is the one
 * place in this class that changes it again, adding the held-back rows and removing the expand
 * row.
 */
public final class AppOptionsAdapter extends SheetAdapter {
    /**
     * Sheet that most handlers dismiss once their action has run; its context is also passed to
     * the defaults writer when the advanced rows are expanded.
     */
    public final WidgetSectionViewHolder sheet;
    public final LauncherContext launcherContext;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final SourceProvider sourceProvider;
    public final WidgetManager widgetManager;
    public final DraftStore draftStore;
    public final SheetHost sheetHost;
    public final AsyncTasks asyncTasks;
    public final DeviceInfo deviceInfo;
    public final LauncherModeProvider modeProvider;
    public final ProfileService flagsProvider;
    public final Analytics analytics;
    public final SharedPreferences preferences;
    public final kotlinx.coroutines.CoroutineScope coroutineScope;
    public final Context context;
    /**
     * Holds the favorites, blacklist, suggestion blacklist, suggestions and media lists; the
     * constructor reads them to choose rows, and handleClick writes to them.
     */
    public final ItemRepository itemRepository;
    public final ItemDatabase pageNavigator;
    public final ItemFactory widgetCache;
    /**
     * Lazily built expand row. The lazy holder hands out one instance, so the expand handler can
     * look up and remove the same row the constructor appended.
     */
    public final Lazy expandItem;
    /**
     * The entry the sheet is about, taken from the sheet host's parent; every action in
     * handleClick works on it.
     */
    public final BaseShortcutItem target;
    /**
     * Container of the target, used to decide the pop-up edit rows and the floating-button rows.
     */
    public final DialogSource parent;
    /**
     * Deferred feature query; it is only evaluated when the pro row is built or tapped.
     */
    public final Lazy proInfo;
    /**
     * Advanced rows (ordinals 31 to 35) held back until expand. An empty list means every row was
     * shown at once and no expand row exists.
     */
    public final List<Item> items;

    public AppOptionsAdapter(WidgetSectionViewHolder sheet, LauncherContext launcherContext, kotlinx.coroutines.CoroutineScope scope, SourceProvider sourceProvider, WidgetManager widgetManager, DraftStore draftStore, SheetHost sheetHost, AsyncTasks asyncTasks, DeviceInfo deviceInfo, LauncherModeProvider modeProvider, ProfileService flagsProvider, Analytics analytics, SharedPreferences preferences, kotlinx.coroutines.CoroutineScope coroutineScope, Context context, ItemRepository itemRepository, ItemDatabase pageNavigator, ItemFactory widgetCache) {
        super(AppOptionsAdapter.Item.class, null, 2);
        this.sheet = sheet;
        this.launcherContext = launcherContext;
        this.scope = scope;
        this.sourceProvider = sourceProvider;
        this.widgetManager = widgetManager;
        this.draftStore = draftStore;
        this.sheetHost = sheetHost;
        this.asyncTasks = asyncTasks;
        this.deviceInfo = deviceInfo;
        this.modeProvider = modeProvider;
        this.flagsProvider = flagsProvider;
        this.analytics = analytics;
        this.preferences = preferences;
        this.coroutineScope = coroutineScope;
        this.context = context;
        this.itemRepository = itemRepository;
        this.pageNavigator = pageNavigator;
        this.widgetCache = widgetCache;

        // Builds the expand row with defaults 1012. The icon and title are loaded from the given
        // resources, there is no subtitle, the id is the current time, the view type is forced to
        // 2 and the row is clickable.
        final class MoreItemFactory extends Lambda implements ValueProducer {
            @Override
            public Object invoke() {
                return new AppOptionsAdapter.ActionItem(LauncherEvent.MORE, R.drawable.ic_expand_more_24dp, null, R.string.pref_advanced, null, 0, null, 0L, 0, false, 1012);
            }

            public MoreItemFactory() {
                super(0);
            }
        }
        this.expandItem = LazyKt.lazy(new MoreItemFactory());
        // Target and container come from the same host parent: target is its item, and parent is
        // the object tested below for pop-up and floating-button rows.
        this.target = sheetHost.parent.getItem();
        this.parent = sheetHost.parent;
        // Defers the device feature query until proInfo() is first called.
        final class FeatureCheck extends Lambda implements ValueProducer {
            @Override
            public Object invoke() {
                return AppOptionsAdapter.this.deviceInfo.queryFeature(true, 5);
            }

            public FeatureCheck() {
                super(0);
            }
        }
        this.proInfo = LazyKt.lazy(new FeatureCheck());
        List list;
        // Chooses the item rows by the runtime type of the target. A target of any other type adds
        // none, which leaves only the container and launcher rows.
        if (this.target instanceof AppInfoItem) {
            list = new ArrayList<>();
            addItemsFor(this.target, list);
        } else if (this.target instanceof ShortcutItem) {
            ShortcutItem target = (ShortcutItem) this.target;
            LauncherEvent pinAction = LauncherEvent.SHORTCUT_PIN_AND_ADD_TO_APP_LIST;
            ArrayList<Item> shortcutItems = new ArrayList<>();
            // A container shortcut gets its prominent edit row first, unless the parent is itself
            // a pop-up group.
            if (target.isContainer() && !(this.parent instanceof PopUpGroup)) {
                shortcutItems.add(createEditPopUpItem(LauncherEvent.EDIT_POP_UP_PROMINENT, target));
            }
            // A pinned shortcut gets the full per-item rows plus one app-list row chosen by
            // blacklist membership. If it is not blacklisted it offers removal from the app list;
            // if blacklisted it offers pinning back to the list and removal from feeds. An
            // unpinned shortcut only gets the two pin rows.
            if (target.isPinned()) {
                addItemsFor(this.target, shortcutItems);
                if (!CollectionsKt.contains(this.itemRepository.blacklist().items, target)) {
                    shortcutItems.add(createItem(LauncherEvent.SHORTCUT_REMOVE_FROM_APP_LIST));
                } else {
                    shortcutItems.add(createItem(pinAction));
                    shortcutItems.add(createItem(LauncherEvent.SHORTCUT_REMOVE_FROM_FEEDS));
                }
            } else {
                shortcutItems.add(createItem(LauncherEvent.SHORTCUT_PIN_AND_ADD_TO_FAVORITES));
                shortcutItems.add(createItem(pinAction));
            }
            list = shortcutItems;
        } else if (this.target instanceof WidgetTile) {
            ArrayList<Item> widgetItems = new ArrayList<>();
            if (!(this.target instanceof WidgetTile)) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // Resize, replace and remove are always offered for a widget. The edit row depends on
            // the provider info, and the fill-screen and replace-clock rows depend on a flag.
            widgetItems.add(createItem(LauncherEvent.WIDGET_RESIZE));
            WidgetTile target = (WidgetTile) this.target;
            AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetManager().getAppWidgetInfo(target.getAppWidgetId());
            // The reconfigurable feature bit is tested only when SdkChecks reports the field exists. A
            // null provider info, for example when the provider is gone, hides the edit row.
            if (appWidgetInfo != null && SdkChecks.hasWidgetFeatures && (appWidgetInfo.widgetFeatures & AppWidgetProviderInfo.WIDGET_FEATURE_RECONFIGURABLE) == AppWidgetProviderInfo.WIDGET_FEATURE_RECONFIGURABLE) {
                widgetItems.add(createItem(LauncherEvent.WIDGET_EDIT));
            }
            // When flag bit 128 is clear, the fill-screen and replace-clock rows are added. The
            // resize handler tests the same bit to choose between a pending selection and the
            // resize sheet.
            if ((target.getFlags() & 128) != 128) {
                widgetItems.add(createItem(LauncherEvent.WIDGET_FILL_SCREEN));
                widgetItems.add(createItem(LauncherEvent.WIDGET_REPLACE_CLOCK));
            }
            widgetItems.add(createItem(LauncherEvent.WIDGET_REPLACE));
            widgetItems.add(createItem(LauncherEvent.WIDGET_REMOVE));
            list = widgetItems;
        } else {
            // Sections and headers get only the two pin rows.
            if (this.target instanceof Section) {
                list = pinShortcutActions();
            } else if (this.target instanceof Header) {
                list = pinShortcutActions();
            } else {
                list = Collections.emptyList();
            }
        }
        List parentItems;
        // Container rows. A pop-up group parent that is not locked gets one edit row for its
        // pop-up, a floating-button parent gets its three settings rows, and any other parent gets
        // none.
        if (this.parent instanceof PopUpGroup) {
            PopUpGroup parent = (PopUpGroup) this.parent;
            if (!parent.popUp.isLocked()) {
                parentItems = Collections.singletonList(createEditPopUpItem(LauncherEvent.EDIT_PARENT_POP_UP, parent.popUp));
            } else {
                parentItems = Collections.emptyList();
            }
        } else if (this.parent instanceof FabItem) {
            ArrayList fabItems = new ArrayList<>();
            // All three button rows use defaults 1012, so each loads its icon and title from the
            // resources and is clickable.
            fabItems.add(new ActionItem(LauncherEvent.NIAGARA_BUTTON_TAP_ACTION, R.drawable.ic_gesture_touch, null, R.string.app_option_fab_tap_action, null, 0, null, 0L, 0, false, 1012));
            fabItems.add(new ActionItem(LauncherEvent.NIAGARA_BUTTON_SWIPE_UP_ACTION, R.drawable.ic_gesture_swipe_up, null, R.string.app_option_fab_swipe_up_action, null, 0, null, 0L, 0, false, 1012));
            fabItems.add(new ActionItem(LauncherEvent.NIAGARA_BUTTON_ICON_TYPE, R.drawable.ic_niagara_outlined, null, R.string.app_option_fab_use_niagara_icon, null, 0, null, 0L, 0, false, 1012));
            parentItems = fabItems;
        } else {
            parentItems = Collections.emptyList();
        }
        ArrayList launcherItems = new ArrayList<>();
        // Launcher rows always end the list: a plain divider built with view type 3, the settings
        // row, and the pro row when the device features ask for it.
        launcherItems.add(new Item(LauncherEvent.LAUNCHER_DIVIDER, TimeSource.now(), 3));
        launcherItems.add(createItem(LauncherEvent.LAUNCHER_SETTINGS));
        if (deviceInfo.getFeatures().showProScreen) {
            LauncherEvent proAction = LauncherEvent.LAUNCHER_PRO_SCREEN;
            CharSequence title = proInfo().title;
            CharSequence summary = proInfo().summary;
            // Defaults 940 keeps the title and summary text passed from proInfo, loads the icon
            // from its resource, and gives the row a fresh id, view type 2 and clickable true.
            launcherItems.add(new ActionItem(proAction, R.drawable.ic_niagara_outlined_with_spark, null, 0, title, 0, summary, 0L, 0, false, 940));
        }
        // Rows are concatenated in this order: target rows, then container rows, then launcher
        // rows.
        List allItems = CollectionsKt.plus(CollectionsKt.plus(list, parentItems), launcherItems);
        // Advanced options (ordinals 31 to 35) stay hidden behind the expand item
        ArrayList<Item> advancedItems = new ArrayList<>();
        // Each element is cast to Item, so every list built above must hold only Item instances.
        for (Object element : allItems) {
            int ordinal = ((AppOptionsAdapter.Item) element).action.ordinal();
            if (31 <= ordinal && ordinal < 36) {
                advancedItems.add((Item) element);
            }
        }
        this.items = advancedItems;
        // With no advanced row, every row is shown and the expand row is never created.
        if (this.items.isEmpty()) {
            this.itemList.addAll(allItems);
            return;
        }
        ArrayList visibleItems = new ArrayList<>();
        for (Object element : allItems) {
            Item item = (AppOptionsAdapter.Item) element;
            // The filter drops ordinals 30 through 35, and the single expand row is appended after
            // it. Example: rows with ordinals 10, 14, 34 and 37 give items = [34], and the visible
            // rows are 10, 14 and 37 plus the expand row.
            if (item.action.ordinal() < 30 || item.action.ordinal() >= 36) {
                visibleItems.add(element);
            }
        }
        visibleItems.add((Item) expandItem.getValue());
        this.itemList.addAll(visibleItems);
    }

    /**
     * Runs the action of a tapped row; a row whose isClickable is false is ignored. A switch
     * holder goes through the switch branch. Any other holder first gets an optional analytics
     * event and then the action switch. Branches that break end by dismissing the sheet. The
     * resize, replace-clock, fill-screen, button-icon, expand and edit-icon branches return early,
     * and among them only the pending-resize path dismisses. An unknown action throws
     * SwitchCaseException.
     */
    public static final void handleClick(AppOptionsAdapter adapter, Item item, Object holder, View origin) {
        Objects.requireNonNull(adapter);
        if (!item.isClickable()) {
            return;
        }
        boolean handled = false;
        Boolean launched = null;
        boolean started = true;
        if (holder instanceof SwitchViewHolder) {
            // checked is the state the switch will have after this tap, the inverse of what it
            // shows now.
            boolean checked = !((SwitchViewHolder) holder).switchView.isChecked();
            int ordinal = item.action.ordinal();
            // Media switch. Without pro, the upgrade request runs and handled stays false, so the
            // switch is not toggled. With pro, the target is added to or removed from the media
            // list.
            if (ordinal == 16 || ordinal == 33) {
                if (!adapter.deviceInfo.getFeatures().proEnabled) {
                    adapter.deviceInfo.requestUpgrade(null, 1);
                } else {
                    if (checked) {
                        adapter.itemRepository.media().add(adapter.target);
                    } else {
                        adapter.itemRepository.media().remove(adapter.target);
                    }
                    handled = true;
                }
            } else if (item.action == LauncherEvent.NOTIFICATION_BATCH) {
                // Batch switch. The target is added to or removed from the registry snapshot, and
                // the notification listener's batcher is refreshed only if a listener instance
                // exists.
                SplitUpdate batched = KoinJavaComponent.<BatchRegistry>get(BatchRegistry.class).snapshot();
                if (checked) {
                    batched.add(adapter.target);
                } else {
                    batched.remove(adapter.target);
                }
                if (NotificationListener.instance != null) {
                    NotificationListener.instance.updateBatcher();
                }
                handled = true;
            } else {
                throw new SwitchCaseException(item.action);
            }
            // Only an applied change flips the switch view through SwitchItem.bindClick. The sheet
            // is dismissed afterwards whether or not the change was applied.
            if (handled) {
                item.bindClick((RecyclerView.ViewHolder) holder, origin);
            }
        } else {
            Analytics analytics = adapter.analytics;
            Objects.requireNonNull(analytics);
            String event;
            // Analytics uses its own ordinal mapping, in which pairs such as 7 and 9 share one
            // event name. Ordinals absent from it, such as 1 or 17, log nothing.
            switch (item.action.ordinal()) {
                case 4:
                    event = "details_mu_bl_add";
                    break;
                case 5:
                    event = "details_mu_bl_remove";
                    break;
                case 6:
                    event = "details_blacklist_remove";
                    break;
                case 7:
                case 9:
                    event = "details_favorites_add";
                    break;
                case 14:
                    event = "details_uninstall";
                    break;
                case 16:
                case 33:
                    event = "details_media_expanded";
                    break;
                case 11:
                    event = "details_usage_stats";
                    break;
                case 12:
                    event = "details_blacklist_add";
                    break;
                case 23:
                case 24:
                    event = "details_shortcut_add";
                    break;
                default:
                    event = null;
                    break;
            }
            if (event != null) {
                Analytics.log(analytics, event, null, 2);
            }
            switch (item.action.ordinal()) {
                case 1: {
                    Context context = adapter.context;
                    String packageName = adapter.target.sessionKey.packageName;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", packageName).build());
                    intent.putExtra(Intent.EXTRA_REFERRER, new Uri.Builder().scheme("android-app").authority(context.getPackageName()).build());
                    LaunchIntentsKt.addLaunchFlags(intent);
                    // Source bounds are only set when there is a tapped view. If makeBundle yields
                    // no options, the default bundle for the context is used.
                    intent.setSourceBounds(origin == null ? null : ViewBounds.of(origin));
                    Bundle bundle = LaunchOptions.INSTANCE.makeBundle(origin);
                    Bundle options = bundle == null ? LaunchOptions.INSTANCE.defaultBundle(context) : bundle;
                    // A missing store activity shows the not-available toast, and any other
                    // exception shows an error toast. Both paths still reach the sheet dismissal.
                    try {
                        context.startActivity(intent, options);
                        break;
                    } catch (ActivityNotFoundException e) {
                        ToastHelper.show(context, R.string.error_app_not_available, context, 0);
                        break;
                    } catch (Exception e) {
                        ToastHelper.showErrorToast(context, R.string.error_unknown, context, 0, e, null);
                        break;
                    }
                }
                case 2:
                case 3:
                case 32: {
                    // For EDIT_PARENT_POP_UP the target is the enclosing group's pop-up; the cast
                    // holds because that row is only created when the parent is a PopUpGroup. The
                    // other actions in this case edit the container's own item. The host's model
                    // is cleared before the edit coroutine starts.
                    BaseShortcutItem editTarget = item.action == LauncherEvent.EDIT_PARENT_POP_UP ? ((PopUpGroup) adapter.parent).popUp : adapter.parent.getItem();
                    adapter.sheetHost.model = null;
                    BuildersKt.launch(adapter.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditPopUpTask(adapter, editTarget, null));
                    break;
                }
                case 4:
                    adapter.itemRepository.suggestionBlacklist().add(adapter.target);
                    break;
                case 5:
                    adapter.itemRepository.suggestionBlacklist().remove(adapter.target);
                    break;
                case 6:
                    adapter.itemRepository.blacklist().remove(adapter.target);
                    break;
                case 7:
                case 9:
                    // The favorite is added to the repository synchronously, and then FavoriteTask
                    // runs on the adapter's coroutine scope.
                    adapter.itemRepository.favorites().add(adapter.target);
                    BuildersKt.launch(adapter.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FavoriteTask(adapter, null));
                    break;
                case 8:
                    BuildersKt.launch(adapter.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditFavoritesTask(adapter, null));
                    break;
                case 10:
                    // Opens the target's app details, with bounds and launch options derived from
                    // the tapped view.
                    adapter.target.showAppDetails(adapter.launcherContext, ViewBounds.of(origin), LaunchOptions.INSTANCE.makeBundle(origin));
                    break;
                case 11: {
                    // addItemsFor only creates the usage row for apps. launched stays null when
                    // the lazy usage intent is null, which triggers the unknown-error toast. When
                    // startActivity throws, launched becomes false, the failure toast has already
                    // been shown, and no second toast follows.
                    if (!(adapter.target instanceof AppInfoItem)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    AppInfoItem app = (AppInfoItem) adapter.target;
                    Intent usageIntent = (Intent) app.usageIntent.getValue();
                    if (usageIntent != null) {
                        Context appContext = app.context;
                        LaunchIntentsKt.prepareLaunchIntent(usageIntent, false, 0, origin);
                        Bundle bundle = LaunchOptions.INSTANCE.makeBundle(origin);
                        Bundle options = bundle == null ? LaunchOptions.INSTANCE.defaultBundle(appContext) : bundle;
                        try {
                            appContext.startActivity(usageIntent, options);
                        } catch (ActivityNotFoundException e) {
                            ToastHelper.show(appContext, R.string.error_app_not_available, appContext, 0);
                            started = false;
                        } catch (Exception e) {
                            ToastHelper.showErrorToast(appContext, R.string.error_unknown, appContext, 0, e, null);
                            started = false;
                        }
                        launched = started;
                    }
                    if (launched == null) {
                        ToastHelper.show(app.context, R.string.error_unknown, app.context, 0);
                    }
                    break;
                }
                case 12:
                case 35: {
                    // Blacklisting runs as a task on the launcher's dialog host instead of writing
                    // the repository directly; ordinal 35 is the held-back variant of the same
                    // row.
                    AsyncTasks.CoroutineLaunchers.launch(adapter.launcherContext.getDialogHost(), false, null, new BlacklistAddTask(adapter.target, adapter.launcherContext), 3, null);
                    break;
                }
                case 14:
                case 26:
                    adapter.target.uninstall(adapter.launcherContext);
                    break;
                case 15: {
                    SessionKey appKey = adapter.target.sessionKey;
                    // The removal target is keyed by the package name plus the user's serial
                    // number from the profile service.
                    long userSerial = adapter.flagsProvider.getSerialNumber(appKey.user);
                    new ShortcutRemoveTask(adapter.launcherContext, Collections.singletonList(new ShortcutTarget(appKey.packageName, userSerial)));
                    break;
                }
                case 17: {
                    if (!(adapter.target instanceof WidgetTile)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    // With bit 128 set, the widget is handed to the selection view model as a
                    // pending action and the sheet closes; if the model is not an
                    // ItemSelectionViewModel, the requirement throws. Otherwise ResizeWidgetTask
                    // is passed to asyncTasks.setSheet, and this branch does not dismiss.
                    if ((((WidgetTile) adapter.target).getFlags() & 128) == 128) {
                        SheetModel model = adapter.sheetHost.model;
                        if (!(model instanceof ItemSelectionViewModel)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        ((ItemSelectionViewModel) model).setPendingAction((WidgetTile) adapter.target);
                        adapter.sheet.dismiss();
                        return;
                    }
                    adapter.asyncTasks.setSheet(new ResizeWidgetTask(), null);
                    return;
                }
                case 18:
                    if (adapter.target instanceof WidgetTile) {
                        BuildersKt.launch(adapter.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReconfigureWidgetTask(adapter, null));
                        break;
                    } else {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                case 19: {
                    // The task receives the current swap value, read with a default of false, and
                    // the handler returns without dismissing.
                    boolean swapped = adapter.preferences.getBoolean("dralalio.launcher.key.SWAP_CLOCK_WITH_WIDGET", false);
                    AsyncTasks.CoroutineLaunchers.launch(adapter.asyncTasks, false, null, new SwapClockTask(swapped, adapter.preferences), 3, null);
                    return;
                }
                case 20: {
                    WidgetTile widget = (WidgetTile) adapter.target;
                    // The cast relies on fill-screen rows being built only for widget targets.
                    // fillsScreen is true only for margin mode 1, and the task receives that
                    // current state together with the widget.
                    boolean fillsScreen = widget.getMarginMode() == 1;
                    AsyncTasks.CoroutineLaunchers.launch(adapter.asyncTasks, false, null, new FillScreenTask(fillsScreen, widget), 3, null);
                    return;
                }
                case 21:
                    BuildersKt.launch(adapter.coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReplaceWidgetTask(adapter, null));
                    break;
                case 22:
                    adapter.target.uninstall(adapter.launcherContext);
                    break;
                case 23:
                    // Shortcut rows run through the source provider. Ordinals 24 and 25 share
                    // LaunchTask and pass the tapped row to it.
                    adapter.sourceProvider.load(new ToggleSelectionTask(adapter));
                    break;
                case 24:
                case 25:
                    adapter.sourceProvider.load(new LaunchTask(adapter, item));
                    break;
                case 27:
                    // Both list pages go through handleResult, which can divert to the upgrade
                    // flow instead of opening a page.
                    adapter.handleResult(adapter.itemRepository.all());
                    break;
                case 28:
                    adapter.handleResult(adapter.itemRepository.pinned());
                    break;
                case 29: {
                    // Icon type 2 counts as the Niagara icon. An unset preference reads as 1, so
                    // useNiagaraIcon is false.
                    boolean useNiagaraIcon = adapter.preferences.getInt("dralalio.launcher.key.FAB_ICON_TYPE", 1) == 2;
                    AsyncTasks.CoroutineLaunchers.launch(adapter.asyncTasks, false, null, new FabIconTask(adapter, useNiagaraIcon), 3, null);
                    return;
                }
                case 30: {
                    // Shows the advanced options and removes the expand item
                    PrefsWriter.writeDefaults(adapter.sheet.context, null);
                    ItemList itemList = adapter.itemList;
                    // The divider and the held-back rows are added through the list's own add
                    // methods; the expand row is then removed in place below.
                    itemList.add(adapter.new Item(LauncherEvent.EXPANDED_DIVIDER, TimeSource.now(), 3));
                    itemList.addAll(adapter.items);
                    Item expand = (Item) adapter.expandItem.getValue();
                    itemList.throwIfInMutation();
                    // Manual removal: the code finds the expand row, shifts the tail left by one,
                    // nulls the freed last slot and reports one removal at that index. Example:
                    // with size 7 and the expand row at 3, the three rows from index 4 move down
                    // to 3, size becomes 6, slot 6 is nulled and onRemoved(3, 1) fires. If the row
                    // is not found, nothing is removed.
                    int removeIndex = itemList.findIndexOf(expand, itemList.data, 0, itemList.size, 2);
                    if (removeIndex == -1) {
                        return;
                    }
                    Object[] data = itemList.data;
                    System.arraycopy(data, removeIndex + 1, data, removeIndex, itemList.size - removeIndex - 1);
                    int last = --itemList.size;
                    itemList.data[last] = null;
                    itemList.callback.onRemoved(removeIndex, 1);
                    return;
                }
                case 34:
                    AsyncTasks.CoroutineLaunchers.launch(adapter.asyncTasks, false, null, EditIconTask.INSTANCE, 3, null);
                    return;
                case 37:
                    SettingsActivity.Companion.launch(adapter.context, origin);
                    break;
                case 38:
                    // The pro row hands the tapped view to the button handler of the lazily loaded
                    // pro info.
                    adapter.proInfo().button.onClick(origin);
                    break;
                default:
                    throw new SwitchCaseException(item.action);
            }
        }
        // Reached both from the switch branch and from every action case that breaks.
        adapter.sheet.dismiss();
    }

    /**
     * Arrays.asList returns a fixed-size list. The constructor only concatenates it and never adds
     * to it.
     */
    public final List<Item> pinShortcutActions() {
        return Arrays.asList(createItem(LauncherEvent.SHORTCUT_PIN_AND_ADD_TO_FAVORITES), createItem(LauncherEvent.SHORTCUT_PIN_AND_ADD_TO_APP_LIST));
    }

    /**
     * A result with value 11 on a device without pro starts the upgrade task on the device's task
     * runner instead of opening the page. Any other result opens an AppOptionsPage through the
     * mode provider, with the navigator and the cache.
     */
    public final void handleResult(SplitUpdate result) {
        if (result.value == 11 && !this.deviceInfo.getFeatures().proEnabled) {
            DeviceInfo deviceInfo = this.deviceInfo;
            AsyncTasks.CoroutineLaunchers.launch(deviceInfo.getTasks(), false, null, new ProUpgradeTask(deviceInfo), 3, null);
            return;
        }
        modeProvider.showPage(new AppOptionsPage(launcherContext, result, pageNavigator, widgetCache));
    }

    /**
     * The first call runs the deferred feature query; later calls reuse its result.
     */
    public final DeviceInfo.ProInfo proInfo() {
        return (DeviceInfo.ProInfo) proInfo.getValue();
    }

    @Override
    public SheetRow.Holder onCreateViewHolder(View view, int viewType) {
        SheetAdapter.ItemHolder holder;
        switch (viewType) {
            case R.layout.details_sheet_tile_secondary:
                holder = new AppOptionsAdapter.ActionViewHolder(view);
                break;
            case R.layout.dialog_sheet_tile_divider:
                holder = new AppOptionsAdapter.DividerViewHolder(view);
                break;
            case R.layout.dialog_sheet_tile_no_selection_indicator:
                holder = new AppOptionsAdapter.ActionViewHolder(view);
                break;
            case R.layout.dialog_sheet_tile_switch:
                holder = new AppOptionsAdapter.SwitchViewHolder(view);
                break;
            default:
                throw new SwitchCaseException(viewType);
        }
        return holder;
    }

    /**
     * Maps an action to its row. Only the listed ordinals are supported and any other throws, so a
     * new action needs a case here. With defaults 1012 the icon and title come from the resources
     * and any passed summary is dropped. 980 differs from 1012 only by bit 0x20, so it keeps
     * subtitleRes and shows the summary.
     */
    public final Item createItem(LauncherEvent action) {
        ActionItem item;
        switch (action.ordinal()) {
            case 1:
                item = new ActionItem(action, R.drawable.ic_get_app_24dp, null, R.string.app_options_install, null, 0, null, 0L, 0, false, 1012);
                break;
            case 4:
                item = new ActionItem(action, R.drawable.ic_block_white_24dp, null, R.string.app_options_suggestion_remove, null, R.string.app_options_suggestion_remove_summary, null, 0L, 0, false, 980);
                break;
            case 5:
                item = new ActionItem(action, R.drawable.ic_done_24dp, null, R.string.app_options_suggestions_add, null, R.string.app_options_suggestions_add_summary_v2, null, 0L, 0, false, 980);
                break;
            case 6:
                item = new ActionItem(action, R.drawable.ic_visibility_24dp, null, R.string.app_options_blacklist_remove, null, R.string.app_options_shortcut_add, null, 0L, 0, false, 980);
                break;
            case 7:
            case 23:
                item = new ActionItem(action, R.drawable.ic_star, null, R.string.app_options_favorite, null, 0, null, 0L, 0, false, 1012);
                break;
            case 8:
                item = new ActionItem(action, R.drawable.ic_star, null, R.string.app_options_edit_favorites, null, 0, null, 0L, 0, false, 1012);
                break;
            case 9:
                item = new ActionItem(action, R.drawable.ic_star, null, R.string.app_options_favorite, null, R.string.app_options_favorite_from_blacklist_summary, null, 0L, 0, false, 980);
                break;
            case 10:
                item = new ActionItem(action, R.drawable.ic_info_24dp, null, R.string.app_options_info, null, 0, null, 0L, 0, false, 1012);
                break;
            case 11:
                item = new ActionItem(action, R.drawable.ic_hourglass_24dp, null, R.string.app_options_show_usage_stats, null, 0, null, 0L, 0, false, 1012);
                break;
            case 12:
            case 35:
                item = new ActionItem(action, R.drawable.ic_eye_crossed_24dp, null, R.string.app_options_app_list_blacklist_add, null, 0, null, 0L, 0, false, 1012);
                break;
            case 14:
                item = new ActionItem(action, R.drawable.ic_delete_24dp, null, R.string.app_options_uninstall, null, 0, null, 0L, 0, false, 1012);
                break;
            case 15:
                item = new ActionItem(action, R.drawable.ic_clear_24dp, null, R.string.app_options_remove, null, 0, null, 0L, 0, false, 1012);
                break;
            case 16:
            case 33:
                item = new ActionItem(action, R.drawable.ic_music_note_24dp, null, R.string.app_options_music, null, 0, null, 0L, 0, false, 1012);
                break;
            case 17:
                item = new ActionItem(action, R.drawable.ic_crop_24dp, null, R.string.app_options_widget_resize, null, 0, null, 0L, 0, false, 1012);
                break;
            case 18:
                item = new ActionItem(action, R.drawable.ic_edit_24dp, null, R.string.pref_custom_widget_reconfigure, null, 0, null, 0L, 0, false, 1012);
                break;
            case 19:
                item = new ActionItem(action, R.drawable.ic_autorenew_24dp, null, R.string.widget_replace_clock, null, 0, null, 0L, 0, false, 1012);
                break;
            case 20:
                item = new ActionItem(action, R.drawable.ic_double_arrow_horizontal_24dp, null, R.string.app_options_widget_fill_screen, null, 0, null, 0L, 0, false, 1012);
                break;
            case 21:
                item = new ActionItem(action, R.drawable.ic_widget_24dp, null, R.string.pref_custom_widget_replace, null, 0, null, 0L, 0, false, 1012);
                break;
            case 22:
            case 26:
                item = new ActionItem(action, R.drawable.ic_delete_24dp, null, R.string.app_options_remove, null, 0, null, 0L, 0, false, 1012);
                break;
            case 24:
                item = new ActionItem(action, R.drawable.ic_alphabet_24dp, null, R.string.app_options_shortcut_add, null, 0, null, 0L, 0, false, 1012);
                break;
            case 25:
                item = new ActionItem(action, R.drawable.ic_delete_24dp, null, R.string.app_options_app_list_blacklist_add_shortcut, null, 0, null, 0L, 0, false, 1012);
                break;
            case 34:
                item = new ActionItem(action, R.drawable.ic_brush_24dp, null, R.string.app_options_edit_icon_or_name, null, 0, null, 0L, 0, false, 1012);
                break;
            case 37:
                item = new ActionItem(action, R.drawable.settings_gear, null, R.string.pref_title, null, 0, null, 0L, 0, false, 1012);
                break;
            default:
                throw new SwitchCaseException(action);
        }
        return item;
    }

    /**
     * Builds the media switch for either media action with the given checked state. The drawable
     * and strings are resolved here and passed straight through, because SwitchItem's defaults
     * keep the passed values.
     */
    public final SwitchItem createMediaItem(LauncherEvent action, boolean checked) {
        switch (action.ordinal()) {
            case 16:
            case 33:
                long id = TimeSource.now();
                Drawable drawable = ColorResolver.Drawables.getDrawable(this.context, R.drawable.ic_music_note_24dp);
                CharSequence text = this.context.getText(R.string.app_options_music);
                CharSequence summary = this.context.getText(R.string.app_options_music_summary);
                return new SwitchItem(action, id, 1, drawable, text, summary, checked);
            default:
                throw new SwitchCaseException(action);
        }
    }

    /**
     * Only the three pop-up edit actions are accepted; any other action throws. The title is the
     * pop-up edit string formatted with the item's label. Defaults 1004 keep that passed title,
     * load the pop-up icon and leave the subtitle empty.
     */
    public final Item createEditPopUpItem(LauncherEvent action, BaseShortcutItem popUpItem) {
        if (Arrays.asList(LauncherEvent.EDIT_POP_UP_PROMINENT, LauncherEvent.EDIT_POP_UP_EXPANDED, LauncherEvent.EDIT_PARENT_POP_UP).contains(action)) {
            String title = this.context.getString(R.string.pop_up_edit, popUpItem.label);
            return new ActionItem(action, R.drawable.ic_pop_up, null, 0, title, 0, null, 0L, 0, false, 1004);
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ((SheetAdapter.ViewHolderBase) holder).view.clearAnimation();
    }

    /**
     * Appends the per-item rows for an app or a pinned shortcut. A disabled item gets only the
     * install and remove rows. Otherwise the app rows come first, and feed editing stops after
     * them. The remaining rows follow in a fixed order: edit icon, blacklist, usage stats,
     * suggestions, favorites, pop-up edit, media switch and, for apps, the batch switch.
     */
    public final void addItemsFor(BaseShortcutItem item, List<Item> list) {
        if (!item.isEnabled()) {
            list.add(createItem(LauncherEvent.INSTALL));
            list.add(createItem(LauncherEvent.REMOVE_UNINSTALLED));
            return;
        }
        Payload payload = this.sheetHost.payload;
        boolean isHome = payload == Payload.HOME;
        boolean isFavorite = CollectionsKt.contains(itemRepository.favorites().items, item);
        boolean isBlacklisted = CollectionsKt.contains(itemRepository.blacklist().items, item);
        boolean isSuggestionBlacklisted = CollectionsKt.contains(itemRepository.suggestionBlacklist().items, item);
        boolean isApp = item instanceof AppInfoItem;
        boolean isSystemApp = isApp && ((AppInfoItem) item).isSystem;
        boolean isEditingFeed = payload == Payload.EDIT_FEED;
        if (isApp) {
            list.add(createItem(LauncherEvent.APP_INFO));
            if (isSystemApp) {
                // A system app gets an explanation row instead of uninstall. Defaults 222 drop the
                // icon and title, load the summary resource as the subtitle, and keep the passed
                // view type 4 and clickable false, so the row ignores taps.
                list.add(new ActionItem(LauncherEvent.NO_UNINSTALL, 0, null, 0, null, R.string.app_options_system_app_explanation, null, 0L, 4, false, 222));
            } else {
                list.add(createItem(LauncherEvent.UNINSTALL));
            }
            // State bit 0x4000 adds the calendar tip, built in the same non-clickable way.
            if ((((AppInfoItem) item).stateFlags & 0x4000L) == 0x4000L) {
                list.add(new ActionItem(LauncherEvent.CALENDAR_LAUNCH_TIP, 0, null, 0, null, R.string.pref_calendar_agenda_launch_tip_long, null, 0L, 4, false, 222));
            }
        }
        if (isEditingFeed) {
            return;
        }
        list.add(createItem(LauncherEvent.EDIT_ICON_OR_NAME));
        if (isApp) {
            // A blacklisted app offers removal. Otherwise the add action depends on the payload,
            // and the home payload uses the expanded variant.
            if (isBlacklisted) {
                list.add(createItem(LauncherEvent.BLACKLIST_REMOVE));
            } else if (!isHome) {
                list.add(createItem(LauncherEvent.BLACKLIST_ADD));
            } else {
                list.add(createItem(LauncherEvent.EXPANDED_BLACKLIST_ADD));
            }
        }
        if (isApp && ((AppInfoItem) item).usageIntent.getValue() != null) {
            list.add(createItem(LauncherEvent.USAGE_STATS));
        }
        // If the item is already excluded from suggestions, the row to re-add it wins. Removal is
        // offered only on home, for items that are not favorites and are currently suggested.
        if (isSuggestionBlacklisted) {
            list.add(createItem(LauncherEvent.SUGGESTIONS_ADD));
        } else if (isHome && !isFavorite && CollectionsKt.contains(this.itemRepository.suggestions().items, item)) {
            list.add(createItem(LauncherEvent.SUGGESTIONS_REMOVE));
        }
        // Favorites get an edit row. A blacklisted non-favorite gets the add-from-blacklist
        // variant with its summary, and any other item gets the plain add row.
        if (isFavorite) {
            list.add(createItem(LauncherEvent.FAVORITES_EDIT));
        } else if (isBlacklisted) {
            list.add(createItem(LauncherEvent.FAVORITES_ADD_FROM_BLACKLIST));
        } else {
            list.add(createItem(LauncherEvent.FAVORITES_ADD));
        }
        // The pop-up edit row is skipped for container shortcuts, which get the prominent variant
        // in the constructor, and whenever the parent is a pop-up group.
        if ((!(item instanceof ShortcutItem) || !((ShortcutItem) item).isContainer())
                && !(this.parent instanceof PopUpGroup)) {
            list.add(createEditPopUpItem(LauncherEvent.EDIT_POP_UP_EXPANDED, item));
        }
        // mediaEnabled needs both media-list membership and pro. Non-apps use stateFlags 0, so for
        // them the choice rests on mediaEnabled alone: false gives MEDIA_EXPANDED unchecked, true
        // gives MEDIA_COLLAPSED checked. For apps, state bit 0x10 also selects MEDIA_COLLAPSED,
        // with mediaEnabled as its checked value.
        boolean mediaEnabled = CollectionsKt.contains(itemRepository.media().items, item)
                && deviceInfo.getFeatures().proEnabled;
        long stateFlags = isApp ? ((AppInfoItem) item).stateFlags : 0L;
        if (!mediaEnabled && (stateFlags & 0x10L) != 0x10L) {
            list.add(createMediaItem(LauncherEvent.MEDIA_EXPANDED, false));
        } else {
            list.add(createMediaItem(LauncherEvent.MEDIA_COLLAPSED, mediaEnabled));
        }
        // An app's notifications can be held back for the notification summary (BatchRegistry).
        if (isApp) {
            // The switch starts checked when the registry snapshot already holds the item. Its
            // title comes from the notification summary string, and it has no subtitle.
            list.add(new SwitchItem(LauncherEvent.NOTIFICATION_BATCH, TimeSource.now(), 1,
                    ColorResolver.Drawables.getDrawable(context, R.drawable.ic_inbox_niagara_mid_blue), context.getText(R.string.notification_summary),
                    null, KoinJavaComponent.<BatchRegistry>get(BatchRegistry.class).snapshot().items.contains(item)));
        }
    }

    /**
     * Base row. action decides handling and sort order, id is compared by isSameItem, and viewType
     * is turned into a layout through ItemViewTypes. Plain Items, such as the dividers, are not
     * clickable, and their bindClick does nothing.
     */
    public class Item implements SheetRow.Row {
        public final LauncherEvent action;
        public final long id;
        public final int viewType;

        public Item(LauncherEvent action, long id, int viewType) {
            this.action = action;
            this.id = id;
            this.viewType = viewType;
        }

        @Override
        public int getLayoutRes() {
            int layoutRes;
            // The four translated types map to the switch, plain action, divider and secondary
            // layouts; any other value throws.
            switch (ItemViewTypes.viewTypeOf(this.viewType)) {
                case 0:
                    layoutRes = R.layout.dialog_sheet_tile_switch;
                    break;
                case 1:
                    layoutRes = R.layout.dialog_sheet_tile_no_selection_indicator;
                    break;
                case 2:
                    layoutRes = R.layout.dialog_sheet_tile_divider;
                    break;
                case 3:
                    layoutRes = R.layout.details_sheet_tile_secondary;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return layoutRes;
        }

        @Override
        public boolean isSameContent(Object row) {
            AppOptionsAdapter.Item other = (AppOptionsAdapter.Item) row;
            // Content is never reported as equal; isSameItem is the only comparison that can
            // return true.
            return false;
        }

        @Override
        public boolean isSameItem(Object row) {
            AppOptionsAdapter.Item other = (AppOptionsAdapter.Item) row;
            // Most ids come from TimeSource.now() at construction, so two rows match only when
            // they carry the same timestamp.
            return this.id == other.id;
        }

        @Override
        public int compareTo(Object row) {
            AppOptionsAdapter.Item other = (AppOptionsAdapter.Item) row;
            // Rows are ordered by the declaration order of their action enum.
            return this.action.compareTo(other.action);
        }

        public void bindClick(RecyclerView.ViewHolder holder, View view) {
        }

        public boolean isClickable() {
            return false;
        }
    }

    public class ActionItem extends Item {
        public final CharSequence title;
        public final CharSequence subtitle;
        public boolean clickable;
        public final Drawable icon;

        /**
         * Bits of {@code defaults} select which arguments are replaced by their default values.
         */
        public ActionItem(LauncherEvent action, int iconRes, Drawable drawable, int titleRes, CharSequence title, int subtitleRes, CharSequence subtitle, long id, int viewType, boolean clickable, int defaults) {
            // Bit 0x80 replaces id with the current time, and bit 0x100 forces view type 2. The
            // other bits, as read below: 0x2 clears iconRes, 0x4 loads the icon from iconRes
            // instead of using drawable, 0x8 clears titleRes, 0x10 loads the title from titleRes,
            // 0x20 clears subtitleRes, 0x40 loads the subtitle from it, and 0x200 forces
            // clickable.
            super(action, (defaults & 0x80) != 0 ? TimeSource.now() : id, (defaults & 0x100) != 0 ? 2 : viewType);
            if ((defaults & 2) != 0) {
                iconRes = 0;
            }
            Drawable iconDrawable;
            if ((defaults & 4) != 0) {
                if (iconRes != 0) {
                    iconDrawable = ColorResolver.Drawables.getDrawable(AppOptionsAdapter.this.context, iconRes);
                } else {
                    iconDrawable = null;
                }
            } else {
                iconDrawable = drawable;
            }
            if ((defaults & 8) != 0) {
                titleRes = 0;
            }
            // A cleared or zero title resource gives a null title rather than a resource lookup;
            // the subtitle below follows the same rule.
            CharSequence titleText = (defaults & 0x10) != 0
                    ? titleRes != 0 ? AppOptionsAdapter.this.context.getString(titleRes) : null : title;
            int summaryRes = 0;
            if ((defaults & 0x20) == 0) {
                summaryRes = subtitleRes;
            }
            CharSequence subtitleText = (defaults & 0x40) != 0
                    ? summaryRes != 0 ? AppOptionsAdapter.this.context.getString(summaryRes) : null : subtitle;
            boolean isClickable = (defaults & 0x200) != 0 ? true : clickable;
            this.title = titleText;
            this.subtitle = subtitleText;
            this.clickable = isClickable;
            // Icons are wrapped to draw at two-thirds scale; a missing icon stays null.
            this.icon = iconDrawable != null ? new ScaledDrawable(iconDrawable, 0.6666667f) : null;
        }

        @Override
        public final boolean isClickable() {
            return this.clickable;
        }
    }

    public final class SwitchItem extends ActionItem {
        public final boolean checked;

        public SwitchItem(LauncherEvent action, long id, int viewType, Drawable icon, CharSequence title, CharSequence subtitle, boolean checked) {
            // Defaults 554 keep the passed icon, title, subtitle, id and view type, clear every
            // resource id and force the row clickable.
            super(action, 0, icon, 0, title, 0, subtitle, id, viewType, false, 554);
            this.checked = checked;
        }

        /**
         * handleClick calls this only after the change was applied, and it flips the holder's
         * switch. The cast assumes the holder is a SwitchViewHolder.
         */
        @Override
        public void bindClick(RecyclerView.ViewHolder holder, View view) {
            ((SwitchViewHolder) holder).switchView.toggle();
        }
    }

    /**
     * Divider rows register a click listener like the other rows, but bind nothing.
     */
    public final class DividerViewHolder extends SheetAdapter<Item>.ItemHolder<Item> {
        public DividerViewHolder(View view) {
            super(view);
            AppOptionsAdapter.this.setupClick(this, view, new DividerRowClickListener(AppOptionsAdapter.this, this));
        }

        @Override
        public void bind(Item item) {
        }
    }

    /**
     * Views are looked up by id and any of them may be missing from a given layout, so every
     * access is null-checked.
     */
    public class ActionViewHolder extends SheetAdapter<Item>.ItemHolder<ActionItem> {
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView subtitleView;

        public ActionViewHolder(View view) {
            super(view);
            this.iconView = view.findViewById(R.id.icon_image_view);
            this.titleView = view.findViewById(R.id.header_text_view);
            this.subtitleView = view.findViewById(R.id.secondary_text_view);
            AppOptionsAdapter.this.setupClick(this, view, new ActionRowClickListener(AppOptionsAdapter.this, this));
            if (this.iconView != null) {
                this.iconView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bind(ActionItem item) {
            if (this.iconView != null) {
                this.iconView.setImageDrawable(item.icon);
            }
            if (this.titleView != null) {
                this.titleView.setText(item.title);
            }
            if (this.subtitleView != null) {
                CharSequence subtitle = item.subtitle;
                // A null or empty subtitle hides the subtitle view with GONE; otherwise the view
                // is shown and given the text.
                boolean hasSubtitle = subtitle != null && subtitle.length() != 0;
                this.subtitleView.setVisibility(hasSubtitle ? View.VISIBLE : View.GONE);
                if (hasSubtitle) {
                    this.subtitleView.setText(subtitle);
                }
            }
        }
    }

    /**
     * Binds the shared action views first and then sets the switch. Binding an ActionItem that is
     * not a SwitchItem here would fail the cast.
     */
    public final class SwitchViewHolder extends ActionViewHolder {
        public final SwitchCompat switchView;

        public SwitchViewHolder(View view) {
            super(view);
            this.switchView = view.findViewById(R.id.compound_button);
        }

        @Override
        public void bind(ActionItem item) {
            super.bind(item);
            this.switchView.setChecked(((SwitchItem) item).checked);
        }
    }
}
