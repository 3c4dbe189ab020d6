/*
 * Builds the launcher popup for one app or shortcut. The constructor decides read-only mode, an
 * optional Sesame options row, a single edit header and an optional grouped "specific shortcuts"
 * row, and the ListItemBase overrides then filter, order and bind the rows. buildItemList gathers
 * related apps or shortcuts, keeps the last twelve after sorting and puts recently used apps ahead
 * of them. The isExpanded flag is shared state: it starts from the app's pinnable state, follows
 * the grouped row's check box, picks the header in bindAppLabel, and onPause compares it with the
 * pinnable state again to decide whether to start a job.
 */
package app.launcher;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import ninja.sesame.lib.bridge.v1.SesameFrontend;

public final class PopupAppItem extends ListItemBase {

    public final BaseShortcutItem app;
    /**
     * Related apps whose labels make up the grouped row's text in bindAppLabel.
     */
    public final List<BaseShortcutItem> apps;
    public final boolean isReadOnly;
    public final DrawableItem sesameShortcut;
    public final List<ListRow> items;
    public final BaseShortcutItem specificShortcut;
    /**
     * Starts as the app's pinnable state, changes only through the grouped row's check box in
     * onItemChecked, and is compared with isPinnable in onPause.
     */
    public boolean isExpanded;

    public PopupAppItem(LauncherContext launcherContext, BaseShortcutItem app, SplitUpdate splitUpdate, Dispatcher dispatcher, List<? extends BaseShortcutItem> apps, PopupResources popupResources, ResourceCache resourceCache, ItemBuilder itemBuilder) {
        super(launcherContext, splitUpdate, dispatcher, false, false, 1, false, false, resourceCache, itemBuilder, 216);
        this.app = app;
        this.apps = (List<BaseShortcutItem>) apps;
        String editTitle = getContext().getString(dralalio.launcher.R.string.pop_up_edit, app.label);
        // Read-only when the item is a locked ShortcutItem or when the locked-shortcuts setting is
        // on for the whole app state; onItemChecked uses it to block checks.
        this.isReadOnly = app instanceof ShortcutItem && ((ShortcutItem) app).isLocked()
                || launcherContext.settings.getAppState().lockedShortcuts;
        SesameIntegration sesame = launcherContext.state.sesame;
        SessionKey sessionKey = app.sessionKey;
        Intent sesameIntent;
        // The Sesame row exists only when Sesame is enabled and supports the item's user profile;
        // otherwise sesameShortcut stays null and addShortcutItems skips it.
        if (sesame.isEnabled() && sesame.profiles.isSupported(sessionKey.user)) {
            sesameIntent = SesameFrontend.createAppConfigIntent(sessionKey.packageName);
        } else {
            sesameIntent = null;
        }
        this.sesameShortcut = sesameIntent == null ? null : ItemBuilder.createItem(itemBuilder, launcherContext, dralalio.launcher.R.string.app_options_edit_sesame_shortcuts, null, dralalio.launcher.R.drawable.ic_sesame_24dp, null, new ChooserLaunchAction(launcherContext, sesameIntent), this.advancedHeader, 0, true, 148);
        this.items = CollectionsKt.listOf(new HeaderItem(launcherContext, 0, 0, editTitle, null, 22));
        // The grouped row needs at least one related app and an AppItem owner, since its session
        // id comes from appInfo; bindAppLabel binds nothing while it is null.
        if (!apps.isEmpty() && app instanceof AppItem) {
            String specificTitle = getContext().getString(dralalio.launcher.R.string.specific_app_shortcuts, app.label);
            this.specificShortcut = new SpecificShortcutItem(popupResources.context, 0, specificTitle, dralalio.launcher.R.drawable.ic_link_diagonal, ColorResolver.resolver.getDrawable(popupResources.context, dralalio.launcher.R.drawable.ic_link_diagonal), app.sessionKey, ((AppItem) app).appInfo.sessionId(), null, 23, false, false, popupResources.shortcutSource, popupResources.stateSource, popupResources.sourceDelegate, popupResources.shortcutBuilder, popupResources.cacheSource, popupResources.flagsSource);
        } else {
            this.specificShortcut = null;
        }
        this.isExpanded = app instanceof AppItem && ((AppItem) app).isPinnable();
    }

    @Override
    public void addShortcutItems(List<ListRow> list) {
        // The base rows are added first and the Sesame row is then inserted at index 0, so it ends
        // up at the top.
        super.addShortcutItems(list);
        if (this.sesameShortcut != null) {
            list.add(0, this.sesameShortcut);
        }
    }

    @Override
    public void bindAppLabel(ViewHolder viewHolder) {
        if (this.specificShortcut != null) {
            // Up to three labels, then a count of the remaining apps
            StringBuilder builder = new StringBuilder();
            int count = 0;
            for (BaseShortcutItem item : this.apps) {
                // The count passes 3 only on the fourth app, which stops the loop; with five apps
                // A to E the text becomes "A, B, C +2", and with exactly three there is no suffix.
                if (++count > 3) {
                    break;
                }
                if (count > 1) {
                    builder.append(", ");
                }
                builder.append(item.label);
            }
            if (count > 3) {
                builder.append(" +" + (this.apps.size() - 3));
            }
            // An expanded popup puts the row under the current-selection header, a collapsed one
            // under the suggestions header.
            AppListSection.bindItem(this, viewHolder, this.specificShortcut, builder.toString(), 1, this.isExpanded ? this.currentSelectionHeader : this.suggestionsHeader, false, null, this.isExpanded, 48, null);
        }
    }

    @Override
    public void onItemChecked(BaseShortcutItem baseShortcutItem, boolean checked, ShortcutFlags shortcutFlags) {
        // Toggling the grouped row only updates its own ShortcutRow and the expanded state; it
        // never reaches the base check handling.
        if (Objects.equals(baseShortcutItem, this.specificShortcut)) {
            int size = this.rows.size();
            for (int index = 0; index < size; index++) {
                ListRow row = this.rows.get(index);
                if (row instanceof ShortcutRow) {
                    ShortcutRow shortcutRow = (ShortcutRow) row;
                    if (Objects.equals(shortcutRow.shortcut, this.specificShortcut)) {
                        shortcutRow.checked = checked;
                        RecyclerView.Adapter adapter = getHolder().adapter;
                        Integer payload = 1;
                        // Only the changed row is notified, with payload 1 passed to the adapter's
                        // observers.
                        adapter.mObservable.notifyItemRangeChanged(index, 1, payload);
                        break;
                    }
                }
            }
            this.isExpanded = checked;
            // Sorting runs after isExpanded is set, so it sees the new value.
            sortByUsageAction();
            return;
        }
        // Checking an item while read-only, unless the flags are FLAG_TO_INFO, shows a notice
        // instead of applying the check.
        if (checked && this.isReadOnly && !Objects.equals(shortcutFlags, FLAG_TO_INFO)) {
            new PopupNotice().show();
        } else {
            super.onItemChecked(baseShortcutItem, checked, shortcutFlags);
        }
    }

    @Override
    public boolean shouldShow(BaseShortcutItem baseShortcutItem) {
        // The popup's own item is never listed among its rows.
        if (Objects.equals(baseShortcutItem, this.app)) {
            return false;
        }
        if (!(baseShortcutItem instanceof ShortcutItem)) {
            return true;
        }
        ShortcutItem shortcutItem = (ShortcutItem) baseShortcutItem;
        if (shortcutItem.isLocked()) {
            return false;
        }
        // Shortcuts of the popup's own app are hidden
        boolean belongsToApp = false;
        // A shortcut counts as the app's own when it shares the app's session key and either has
        // no title or its title equals the app's session id; only an AppItem owner can match.
        if (Objects.equals(this.app.sessionKey, shortcutItem.sessionKey) && this.app instanceof AppItem) {
            belongsToApp = shortcutItem.title == null || Objects.equals(shortcutItem.title, ((AppItem) this.app).appInfo.sessionId());
        }
        return !belongsToApp;
    }

    @Override
    public List<ListRow> getItems() {
        return this.items;
    }

    @Override
    public boolean onActivate() {
        // The app is launched with the holder's session key only when the base class accepts the
        // activation.
        if (!super.onActivate()) {
            return false;
        }
        this.launcher.appLauncher.launch(this.app, getHolder().sessionKey());
        return true;
    }

    @Override
    public List<BaseShortcutItem> buildItemList(List<? extends BaseShortcutItem> list) {
        String packageName = this.app.sessionKey.packageName;
        ArrayList<BaseShortcutItem> candidates;
        // For an app, related items are AppItems in the list that share at least one flag bit with
        // it or come from the same package; for example flags 0b0110 and 0b0100 share a bit, while
        // 0b0001 and 0b0100 do not.
        if (this.app instanceof AppItem) {
            long flags = ((AppItem) this.app).flags;
            candidates = new ArrayList<>();
            for (BaseShortcutItem baseShortcutItem : list) {
                if (baseShortcutItem instanceof AppItem && ((((AppItem) baseShortcutItem).flags & flags) != 0L || Objects.equals(baseShortcutItem.sessionKey.packageName, packageName))) {
                    candidates.add(baseShortcutItem);
                }
            }
        } else {
            // For a shortcut, same-package items are kept, and each AppItem among them is preceded
            // by its own shortcuts from ShortcutActions.
            ArrayList<BaseShortcutItem> samePackage = new ArrayList<>();
            for (BaseShortcutItem baseShortcutItem : list) {
                if (Objects.equals(baseShortcutItem.sessionKey.packageName, packageName)) {
                    samePackage.add(baseShortcutItem);
                }
            }
            candidates = new ArrayList<>();
            for (BaseShortcutItem baseShortcutItem : samePackage) {
                if (baseShortcutItem instanceof AppItem) {
                    candidates.addAll(ShortcutActions.getShortcuts(this.launcher.state, (AppItem) baseShortcutItem, false, true, 2));
                }
                candidates.add(baseShortcutItem);
            }
        }
        List sorted = CollectionsKt.sortedWith(candidates, BaseShortcutItem.comparator);
        // Keep only the last twelve sorted items
        int size = sorted.size();
        List lastItems;
        // With 20 sorted items the tail copies indices 8 through 19, while 12 or fewer are copied
        // whole; RandomAccess lists are read by index and other lists through a list iterator.
        if (12 >= size) {
            lastItems = CollectionsKt.toList(sorted);
        } else {
            ArrayList tail = new ArrayList<>(12);
            if (sorted instanceof RandomAccess) {
                for (int i = size - 12; i < size; i++) {
                    tail.add(sorted.get(i));
                }
            } else {
                Iterator iterator = sorted.listIterator(size - 12);
                while (iterator.hasNext()) {
                    tail.add(iterator.next());
                }
            }
            lastItems = tail;
        }
        // Apps used within the last three days
        Iterable recentUsage = this.launcher.database.usage.recentUsage(System.currentTimeMillis() - 259200000L, 5);
        ArrayList<AppItem> recentApps = new ArrayList<>();
        // Each id is resolved through the app cache, and ids with no cached app are dropped.
        for (Number usageId : (Iterable<Number>) recentUsage) {
            AppItem appItem = this.launcher.appCache.lookup(usageId.intValue(), true);
            if (appItem != null) {
                recentApps.add(appItem);
            }
        }
        ArrayList<AppItem> recentInList = new ArrayList<>();
        for (AppItem appItem : recentApps) {
            // Only recent apps that are also in the given list go ahead of the sorted tail, in the
            // order recentUsage returns them.
            if (list.contains(appItem)) {
                recentInList.add(appItem);
            }
        }
        return CollectionsKt.plus(recentInList, lastItems);
    }

    @Override
    public void onPause() {
        // The job starts only when the expanded state differs from the app's pinnable state, so
        // closing the popup without toggling starts none.
        if (this.app instanceof AppItem && ((AppItem) this.app).isPinnable() != this.isExpanded) {
            BuildersKt.launch(this.launcher, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PopupAppItemJob(this, null));
        }
        // These two steps run whether or not a job was started.
        this.toItemInfo = true;
        this.stateStore.set(this.visibleKey, false);
    }

    @Override
    public List<SessionKey> getSessionKeys() {
        // Exactly one session key is reported: the owner item's.
        return CollectionsKt.listOf(this.app.sessionKey);
    }
}
