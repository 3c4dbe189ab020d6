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
    void addListener(ItemListener listener);
    void removeListener(ItemListener listener);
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
     * Fills the given database afresh with the activities lookup lists, as rows built by
     * factoryProvider's factory, and the store from it; the callback is told once the old rows are cleared.
     */
    void reloadDatabase(Database database, AppLookupSnapshot lookup, LoadCallback callback, ItemFactoryProvider factoryProvider);
    <T> Object executeInSession(Function1<? super ItemSession, ? extends T> block, Continuation<? super T> completion);
    <T extends BaseShortcutItem> T resolveFor(T item);

    AppEntity getDefaultLauncherItem();

    /**
     * Gives access to the stored items within {@link ItemDatabase#executeInSession}.
     */
    interface ItemSession {
        AppInfoItem addApp(AppRecord record);
        ShortcutItem addItem(ShortcutRecord record);
        WidgetTile addWidget(WidgetRecord record);
        LauncherAction getAppAt(int id);
        <T extends BaseShortcutItem> T resolveFor(T entity);
        void removeItem(InfoId id);
    }
}
