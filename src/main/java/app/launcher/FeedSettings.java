package app.launcher;

import dralalio.launcher.savesystem.Database;

import java.util.ArrayList;
import java.util.List;

/** The feed rows as stored: entries of the fixed sections (index below 14), and extra entries of the added sections, by section index. */
public final class FeedSettings {
    private final Database database;

    public FeedSettings(Database database) {
        this.database = database;
    }

    public List<Entry> getEntries() {
        List<Entry> entries = new ArrayList<>();
        for (Entry entry : database.appItems().findAll()) {
            // Index 14 splits the fixed sections (0 to 13) from added ones, so every entry lands
            // in exactly one of the two lists.
            if (entry.sectionIndex < 14) {
                entries.add(entry);
            }
        }
        return entries;
    }

    public List<Entry> getExtraEntries() {
        List<Entry> entries = new ArrayList<>();
        // A second findAll reads the rows again, so a write between the two calls can make the
        // lists disagree.
        for (Entry entry : database.appItems().findAll()) {
            if (entry.sectionIndex >= 14) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /** One feed row: its section and the item it points at. */
    public static final class Entry {
        public final int sectionIndex;
        public final InfoId itemId;

        public Entry(int sectionIndex, InfoId itemId) {
            this.sectionIndex = sectionIndex;
            this.itemId = itemId;
        }
    }
}
