package app.launcher;

import org.koin.java.KoinJavaComponent;

import dralalio.launcher.savesystem.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The launcher's item sections report their changes here, and it passes them on to its listeners. */
public class ItemRepository implements SplitListener {
    /**
     * Copy-on-write, so a listener may register or unregister during dispatch without a
     * ConcurrentModificationException.
     */
    private final List<SplitListener> listeners = new CopyOnWriteArrayList<>();
    // The fixed sections the item options sheet reads and changes; the favourites are 3, the id the all-apps page listens to.
    private final SplitUpdate favorites = new SplitUpdate(this, 3, 0);
    private final SplitUpdate suggestions = new SplitUpdate(this, 1, 0);
    private final SplitUpdate suggestionBlacklist = new SplitUpdate(this, 2, 0);
    private final SplitUpdate media = new SplitUpdate(this, 0, 0);
    private final SplitUpdate all = new SplitUpdate(this, 10, 0);
    private final SplitUpdate pinned = new SplitUpdate(this, 11, 0);
    /**
     * Only these sections are written to the database by saveFeed; blacklist's section is not
     * among them.
     */
    private final List<SplitUpdate> fixedSections = Arrays.asList(favorites, suggestions, suggestionBlacklist, media, all, pinned);
    private boolean loaded;

    /** The home page's favorites. */
    public SplitUpdate favorites() {
        load();
        return favorites;
    }

    /** The apps suggested on the home page. */
    public SplitUpdate suggestions() {
        load();
        return suggestions;
    }

    /** The apps never to suggest. */
    public SplitUpdate suggestionBlacklist() {
        load();
        return suggestionBlacklist;
    }

    /** The apps whose media show in the music section. */
    public SplitUpdate media() {
        load();
        return media;
    }

    /** The apps hidden from the app list (the hidden items' section). */
    public SplitUpdate blacklist() {
        return KoinJavaComponent.<HiddenItems>get(HiddenItems.class).section;
    }

    /** The floating button's tap action page (section 10). */
    public SplitUpdate all() {
        load();
        return all;
    }

    /** The floating button's swipe-up action page (section 11, a Pro page). */
    public SplitUpdate pinned() {
        load();
        return pinned;
    }

    /** Reads the fixed sections' items from the database's section rows (type = the section's id), once the items are loaded. */
    private synchronized void load() {
        // Synchronized, and loaded is set before the read, so the rows are read at most once even
        // with concurrent callers.
        if (loaded) {
            return;
        }
        loaded = true;
        List<FeedSettings.Entry> rows = KoinJavaComponent.<Database>get(Database.class).appItems().findAll();
        ItemDatabase items = KoinJavaComponent.get(ItemDatabase.class);
        for (SplitUpdate section : fixedSections) {
            List<InfoId> ids = new ArrayList<>();
            for (FeedSettings.Entry row : rows) {
                // A row belongs to the section whose value equals its sectionIndex; favorites take
                // rows with sectionIndex 3.
                if (row.sectionIndex == section.value) {
                    ids.add(row.itemId);
                }
            }
            // A fresh list that the section owns, apart from what getItems returned.
            section.items = new ArrayList<>(items.getItems(ids, false));
        }
    }

    public void registerListener(SplitListener listener) {
        // A listener registered twice is kept once, so it hears each change only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SplitListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void saveFeed(SplitUpdate section, List<? extends BaseShortcutItem> items,
            List<? extends BaseShortcutItem> hiddenItems,
            Collection<? extends BaseShortcutItem> added,
            Collection<? extends BaseShortcutItem> removed, boolean reset) {
        // A fixed section of this repository keeps its items in the database's section rows.
        if (fixedSections.contains(section)) {
            Database.FeedDao rows = KoinJavaComponent.<Database>get(Database.class).appItems();
            for (BaseShortcutItem item : removed) {
                // Removals run before inserts, so an item in both removed and added ends up with
                // its row present.
                rows.delete(section.value, item.id);
            }
            for (BaseShortcutItem item : added) {
                rows.insert(section.value, item.id);
            }
        }
        // Listeners hear every section, fixed or not, after any rows are written.
        for (SplitListener listener : listeners) {
            listener.saveFeed(section, items, hiddenItems, added, removed, reset);
        }
    }

    @Override
    public void notifyFeedChanged(List<? extends BaseShortcutItem> deleted,
            List<? extends BaseShortcutItem> updated, List<? extends BaseShortcutItem> changed) {
        for (SplitListener listener : listeners) {
            listener.notifyFeedChanged(deleted, updated, changed);
        }
    }

    /** The folder the item is and the items it holds, or null when the item is no folder; lock as in ItemDatabase.getItems. */
    public ItemFolder findGroup(BaseShortcutItem item, boolean lock) {
        // An id position other than 2 is not a folder, so the result is null.
        if (item.id.getPosition() != 2) {
            return null;
        }
        Database database = KoinJavaComponent.get(Database.class);
        ItemDatabase items = KoinJavaComponent.get(ItemDatabase.class);
        List<BaseShortcutItem> held = new ArrayList<>();
        List<ShortcutEntity> rows = null;
        for (InfoId id : database.groups().getItemIds(item.id.getCategory())) {
            BaseShortcutItem found = items.findItem(id, lock);
            // A stored shortcut that the item database doesn't hold in memory is read from its row.
            if (found == null && id.getPosition() == 2) {
                // The workspace rows are read on the first miss only and then reused for later
                // misses.
                if (rows == null) {
                    rows = database.workspace().findAll();
                }
                for (ShortcutEntity row : rows) {
                    // The scan does not stop at a match, so if several rows share the id, the last
                    // one wins.
                    if (row.id == id.getCategory()) {
                        found = KoinJavaComponent.<AppServices>get(AppServices.class).create(row);
                    }
                }
            }
            // Ids found nowhere are dropped, so a folder may hold fewer items than it has stored
            // ids.
            if (found != null) {
                held.add(found);
            }
        }
        return new ItemFolder(item, held);
    }
}
