package app.launcher;

import dralalio.launcher.savesystem.Database;

import java.util.List;
import java.util.Map;

/**
 * Holds the launcher items: apps, shortcuts and widgets. Methods with a lock flag take it to
 * choose whether the lookup happens under the store's lock.
 */
public interface ItemDatabase {
    List<Item> getAllItems();
    void addItem(ItemInfo item);
    void deleteItem(ItemInfo item);
    Item getItem(ItemInfoId id);
    Item findItem(ItemInfoId id, boolean lock);
    List<WidgetTile> getWidgetList();
    List<ShortcutItem> getShortcutItems();
    List<Item> getItems(List<ItemInfoId> ids, boolean lock);
    Map<ItemInfoId, Item> getItemMap(boolean lock);
    AppInfoItem getAppItem(int id, boolean lock);
    AppInfoItem findAppItem(AppKey key, boolean lock);
    List<AppInfoItem> findAppItems(AppKey key, boolean lock);
    List<AppInfoItem> getItemList();
    AppInfoItem[] getAppItems();
    void clear();
    /**
     * Fills the store from the given database; the factory builds the items and the callback and
     * listener are told about them.
     */
    void load(Database database, ItemFactory factory, ItemCallback callback, ItemListener listener);
    <T> Object runInSession(Callback<? super ItemSession, ? extends T> block, CompletionCallback<? super T> completion);
    <T extends Item> T saveItem(T item);

    IconRequest getIconRequest();

    /**
     * Gives access to the stored items within {@link ItemDatabase#runInSession}.
     */
    interface ItemSession {
        AppInfoItem getApp(ItemFilter filter);
        ShortcutItem findShortcut(ItemQuery query);
        WidgetTile getWidget(WorkSpecRecord key);
        QuickAction getQuickAction(int id);
        <T extends Item> T save(T entity);
        void removeItem(ItemInfoId key);
    }
}
