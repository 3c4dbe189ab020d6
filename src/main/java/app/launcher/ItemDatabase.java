package app.launcher;

import dralalio.launcher.savesystem.Database;

import b.ShortcutItem;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Map;

/**
 * Holds the launcher items: apps, shortcuts and widgets. Methods with a lock flag take it to
 * choose whether the lookup happens under the store's lock.
 */
public interface ItemDatabase {
    List<BaseShortcutItem> getAllItems();
    void addListener(ItemListener item);
    void removeListener(ItemListener item);
    BaseShortcutItem getItem(InfoId id);
    BaseShortcutItem findItem(InfoId id, boolean lock);
    List<WidgetTile> getWidgets();
    List<ShortcutItem> getWorkspaceItems();
    List<BaseShortcutItem> getItems(List<InfoId> ids, boolean lock);
    Map<InfoId, BaseShortcutItem> getItemMap(boolean lock);
    AppInfoItem getEnabledApp(int id, boolean lock);
    AppInfoItem findSingleAppByComponent(SessionKey key, boolean lock);
    List<AppInfoItem> findAppsByComponent(SessionKey key, boolean lock);
    List<AppInfoItem> getAppsList();
    AppInfoItem[] getAppsCopy();
    void clearAllItemsCache();
    /**
     * Fills the store from the given database; the factory builds the items and the callback and
     * listener are told about them.
     */
    void reloadDatabase(Database database, AppLookupSnapshot factory, LoadCallback callback, ItemFactoryProvider listener);
    <T> Object executeInSession(Function1<? super ItemSession, ? extends T> block, Continuation<? super T> completion);
    <T extends BaseShortcutItem> T resolveFor(T item);

    AppEntity getDefaultLauncherItem();

    /**
     * Gives access to the stored items within {@link ItemDatabase#executeInSession}.
     */
    interface ItemSession {
        AppInfoItem addApp(AppRecord filter);
        ShortcutItem addItem(ShortcutRecord query);
        WidgetTile addWidget(WidgetRecord key);
        LauncherAction getAppAt(int id);
        <T extends BaseShortcutItem> T resolveFor(T entity);
        void removeItem(InfoId key);
    }
}
