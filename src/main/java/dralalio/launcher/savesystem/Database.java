/*
 * Opens the launcher's SQLite file through the AndroidX support helper and hands out one query
 * object per table. Each query object is an inner class that reaches the file through the shared
 * helper. On first open the helper builds the base schema; on later opens it brings older files up
 * to VERSION through migrate, which applies each step above the file's version. Reads call
 * getReadableDatabase and writes call getWritableDatabase each time. Bulk inserts run in one
 * transaction, and deletes by id write their id list into the SQL through idList.
 */
package dralalio.launcher.savesystem;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.launcher.AppEntity;
import app.launcher.AppSnapshotRecord;
import app.launcher.DeleteStaleFeedItems;
import app.launcher.FeedSettings;
import app.launcher.InfoId;
import app.launcher.ShortcutEntity;
import app.launcher.ShortcutSnapshotRecord;
import app.launcher.SurveyTableMigration;
import app.launcher.WorkSpecRecord;

/** The launcher's item database on SQLite: opens the file, creates the tables and runs the migrations. */
public class Database {
    public static final String NAME = "launcher.db";
    // Version 1 is the base schema; each later version is one migration below.
    public static final int VERSION = 5;

    /**
     * Created once in the constructor and used by every query object below, which is why those
     * objects are inner classes rather than static ones.
     */
    private final SupportSQLiteOpenHelper helper;
    /**
     * One query object per table, created with the Database and returned as is by the getters
     * below, so every caller shares the same instances.
     */
    private final Dao dao = new Dao();
    private final ShortcutDao shortcutDao = new ShortcutDao();
    private final AppItemDao appItemDao = new AppItemDao();
    private final WorkspaceDao workspaceDao = new WorkspaceDao();
    private final FeedDao feedDao = new FeedDao();
    private final SurveyDao surveyDao = new SurveyDao();
    private final WidgetDao widgetDao = new WidgetDao();
    private final GroupDao groupDao = new GroupDao();

    public Database(Context context) {
        // The helper calls onCreate for a file that does not exist yet and onUpgrade when the
        // stored version is below VERSION; when the versions match neither runs.
        helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(NAME)
                .callback(new SupportSQLiteOpenHelper.Callback(VERSION) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // App keys each activity by package, class and user together, so the same
                        // activity under two users is stored as two rows.
                        db.execSQL("CREATE TABLE IF NOT EXISTS App (package_name TEXT NOT NULL, class_name TEXT NOT NULL, user_id INTEGER NOT NULL, PRIMARY KEY (package_name, class_name, user_id))");
                        // Shortcut, Feed and Oc declare no primary key, so identical rows can be
                        // stored more than once.
                        db.execSQL("CREATE TABLE IF NOT EXISTS Shortcut (package_name TEXT NOT NULL, shortcut_id TEXT NOT NULL)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS Feed (type INTEGER NOT NULL, id INTEGER NOT NULL, item_type INTEGER NOT NULL)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS Oc (flags INTEGER NOT NULL)");
                        // A new file runs every migration too, so it ends with the same schema as an upgraded one.
                        migrate(db, 1);
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        // Only oldVersion is used: migrate runs every step above it up to the
                        // latest, whatever newVersion says. A file at version 3, for example, gets
                        // only the version 4 and version 5 steps.
                        migrate(db, oldVersion);
                    }
                })
                .build());
    }

    /**
     * Each step is its own if rather than an else branch, so a low from value falls through every
     * later step in order; from 1 runs all four. The CREATE TABLE IF NOT EXISTS forms let a step
     * run against a file that already has the table.
     */
    static void migrate(SupportSQLiteDatabase db, int from) {
        if (from < 2) {
            SurveyTableMigration.INSTANCE.invoke(db);
        }
        if (from < 3) {
            DeleteStaleFeedItems.INSTANCE.invoke(db);
        }
        if (from < 4) {
            // AppItem and WorkspaceItem use AUTOINCREMENT ids, so a row inserted without an id
            // gets one larger than any id the table has used, never a reused one.
            db.execSQL("CREATE TABLE IF NOT EXISTS AppItem (id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT NOT NULL, class_name TEXT NOT NULL, user_serial INTEGER NOT NULL, title TEXT NOT NULL, label TEXT, sort_key INTEGER NOT NULL, timestamp INTEGER NOT NULL, flags INTEGER NOT NULL, color INTEGER NOT NULL, category INTEGER NOT NULL, data_size INTEGER NOT NULL, code_size INTEGER NOT NULL, cache_size INTEGER NOT NULL, external_size INTEGER NOT NULL, state_flags INTEGER NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS WorkspaceItem (id INTEGER PRIMARY KEY AUTOINCREMENT, package_name TEXT NOT NULL, title TEXT NOT NULL, profile_id INTEGER NOT NULL, shortcut_id TEXT NOT NULL, intent_uris TEXT NOT NULL, label TEXT NOT NULL, icon_uri TEXT, flags INTEGER NOT NULL, type INTEGER NOT NULL, sort_order INTEGER NOT NULL)");
        }
        if (from < 5) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Widget (id INTEGER PRIMARY KEY AUTOINCREMENT, position INTEGER NOT NULL, size INTEGER NOT NULL, container INTEGER NOT NULL, widget_id INTEGER NOT NULL, app_widget_id INTEGER NOT NULL, title TEXT, description TEXT, width_percent INTEGER NOT NULL, width_dp INTEGER NOT NULL, margin_mode INTEGER NOT NULL, flags INTEGER NOT NULL, package_name TEXT, class_name TEXT, serial INTEGER NOT NULL, sort_label TEXT, height INTEGER NOT NULL, min_width INTEGER NOT NULL, min_height INTEGER NOT NULL, options INTEGER NOT NULL)");
            // The key of group, item and type lets an item appear in a given folder only once;
            // rank only orders the items.
            db.execSQL("CREATE TABLE IF NOT EXISTS ItemGroupEntry (group_id INTEGER NOT NULL, item_id INTEGER NOT NULL, item_type INTEGER NOT NULL, rank INTEGER NOT NULL, PRIMARY KEY (group_id, item_id, item_type))");
        }
    }

    public Dao getDao() {
        return dao;
    }

    public ShortcutDao shortcutDao() {
        return shortcutDao;
    }

    /** The stored app entries. */
    public AppItemDao items() {
        return appItemDao;
    }

    /** The stored workspace shortcuts. */
    public WorkspaceDao workspace() {
        return workspaceDao;
    }

    /** The feed rows that point at items. */
    public FeedDao appItems() {
        return feedDao;
    }

    /** The survey answers given about items. */
    public SurveyDao itemStates() {
        return surveyDao;
    }

    /** The placed widgets' records. */
    public WidgetDao widgets() {
        return widgetDao;
    }

    /** The items each folder holds. */
    public GroupDao groups() {
        return groupDao;
    }

    /**
     * Joins the ids with commas for an IN list written straight into the SQL: [3, 7, 9] gives
     * 3,7,9. An empty list gives an empty string, and a null element throws at intValue.
     */
    private static String idList(List<Integer> ids) {
        StringBuilder list = new StringBuilder();
        for (Integer id : ids) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append(id.intValue());
        }
        return list.toString();
    }

    /** Queries on the stored apps. */
    public final class Dao {
        /** How many of the given packages have at least one stored app. */
        public int countPackages(List<String> packages) {
            // An empty list would leave no placeholder to open the IN list with, so the count is
            // answered as 0 without a query.
            if (packages.isEmpty()) {
                return 0;
            }
            // One placeholder per package, the first here and one more per extra element, so 3
            // packages give IN (?, ?, ?). DISTINCT counts a package once however many activities
            // or users it has, and a package named twice in the list is still counted once.
            StringBuilder sql = new StringBuilder("SELECT COUNT(DISTINCT package_name) FROM App WHERE package_name IN (?");
            for (int i = 1; i < packages.size(); i++) {
                sql.append(", ?");
            }
            sql.append(')');
            try (Cursor cursor = helper.getReadableDatabase().query(sql.toString(), packages.toArray())) {
                // COUNT yields one row; the 0 fallback covers a cursor with none.
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }
    }

    /** Queries on the stored app shortcuts. */
    public final class ShortcutDao {
        /**
         * Reads every stored shortcut, in table order, into package and id pairs; an empty table
         * gives an empty list.
         */
        public List<ShortcutEntry> getAll() {
            try (Cursor cursor = helper.getReadableDatabase().query("SELECT package_name, shortcut_id FROM Shortcut")) {
                List<ShortcutEntry> entries = new ArrayList<>();
                while (cursor.moveToNext()) {
                    entries.add(new ShortcutEntry(cursor.getString(0), cursor.getString(1)));
                }
                return entries;
            }
        }
    }

    /** Rows of the AppItem table. */
    public final class AppItemDao {
        /**
         * The column order here fixes the indexes read uses, so a column added or moved has to
         * change both.
         */
        private static final String COLUMNS = "id, package_name, class_name, user_serial, title, label, sort_key, timestamp, flags, color, category, data_size, code_size, cache_size, external_size, state_flags";

        public List<AppEntity> findAll() {
            try (Cursor cursor = helper.getReadableDatabase().query("SELECT " + COLUMNS + " FROM AppItem ORDER BY id")) {
                List<AppEntity> entities = new ArrayList<>();
                while (cursor.moveToNext()) {
                    entities.add(read(cursor));
                }
                return entities;
            }
        }

        /** The entry for the activity and user, or null. */
        public AppEntity getDefault(String packageName, String className, long userSerial) {
            try (Cursor cursor = helper.getReadableDatabase().query("SELECT " + COLUMNS + " FROM AppItem WHERE package_name = ? AND class_name = ? AND user_serial = ? LIMIT 1",
                    new Object[]{packageName, className, userSerial})) {
                // LIMIT 1 keeps only the first match; with no match, moveToFirst fails and null is
                // returned.
                return cursor.moveToFirst() ? read(cursor) : null;
            }
        }

        /** Inserts the entry (its id left to the table when 0) and returns the row id. */
        public long insert(AppEntity entity) {
            // The arguments go to columns by position in values: getComponent fills package_name
            // and getActivityLabel fills class_name.
            ContentValues values = values(entity.getComponent(), entity.getActivityLabel(), entity.getUserSerial(), entity.getTitle(), entity.getLabel(), entity.getSortKey(), entity.getTimestamp(),
                    entity.getFlags(), entity.getColor(), entity.getCategory(), entity.getDataSize(), entity.getCodeSize(), entity.getCacheSize(), entity.getExternalSize(), entity.getStateFlags());
            // An id of 0 is left out so the table assigns the next AUTOINCREMENT id; any other id
            // is written as given.
            if (entity.getId() != 0) {
                values.put("id", entity.getId());
            }
            // CONFLICT_REPLACE turns an insert with an id already in the table into a replacement
            // of that row, so storing a known entity again overwrites it instead of failing.
            return helper.getWritableDatabase().insert("AppItem", SQLiteDatabase.CONFLICT_REPLACE, values);
        }

        public void insertAll(List<AppEntity> entities) {
            SupportSQLiteDatabase db = helper.getWritableDatabase();
            // All inserts share one transaction, and each insert call gets the same helper's
            // writable database. If one throws, endTransaction runs without
            // setTransactionSuccessful and none of the rows are kept.
            db.beginTransaction();
            try {
                for (AppEntity entity : entities) {
                    insert(entity);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * Writes every column of the snapshot onto the row whose id matches; with no such row
         * nothing changes.
         */
        public void update(AppSnapshotRecord record) {
            ContentValues values = values(record.getComponent(), record.getActivityLabel(), record.getUserSerial(), record.getTitle(), record.getLabel(), record.getSortKey(), record.getTimestamp(),
                    record.getFlags(), record.getColor(), record.getCategory(), record.getDataSize(), record.getCodeSize(), record.getCacheSize(), record.getExternalSize(), record.getStateFlags());
            helper.getWritableDatabase().update("AppItem", SQLiteDatabase.CONFLICT_REPLACE, values, "id = ?", new Object[]{record.getId()});
        }

        /**
         * An empty list returns at once and leaves the database untouched.
         */
        public void deleteByIds(List<Integer> ids) {
            if (!ids.isEmpty()) {
                helper.getWritableDatabase().execSQL("DELETE FROM AppItem WHERE id IN (" + idList(ids) + ")");
            }
        }

        /**
         * Clears every row, but AUTOINCREMENT keeps its counter, so ids given afterwards continue
         * past the highest one ever used rather than restarting.
         */
        public void deleteAll() {
            helper.getWritableDatabase().execSQL("DELETE FROM AppItem");
        }

        /**
         * Both callers pass values in this exact order, since columns are matched by position.
         * label may be null, but a null package, class or title breaks a NOT NULL column and the
         * write fails.
         */
        private ContentValues values(String packageName, String className, long userSerial, String title, String label, int sortKey, int timestamp, int flags, int color,
                int category, long dataSize, long codeSize, long cacheSize, long externalSize, long stateFlags) {
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("class_name", className);
            values.put("user_serial", userSerial);
            values.put("title", title);
            values.put("label", label);
            values.put("sort_key", sortKey);
            values.put("timestamp", timestamp);
            values.put("flags", flags);
            values.put("color", color);
            values.put("category", category);
            values.put("data_size", dataSize);
            values.put("code_size", codeSize);
            values.put("cache_size", cacheSize);
            values.put("external_size", externalSize);
            values.put("state_flags", stateFlags);
            return values;
        }

        /**
         * Reads by position in COLUMNS: index 0 is id, index 15 is state_flags.
         */
        private AppEntity read(Cursor c) {
            return new AppEntity(c.getInt(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getString(5), c.getInt(6), c.getInt(7),
                    c.getInt(8), c.getInt(9), c.getInt(10), c.getLong(11), c.getLong(12), c.getLong(13), c.getLong(14), c.getLong(15));
        }
    }

    /** Rows of the WorkspaceItem table. */
    public final class WorkspaceDao {
        public List<ShortcutEntity> findAll() {
            // Columns are read back by index in the order this SELECT lists them.
            try (Cursor cursor = helper.getReadableDatabase().query("SELECT id, package_name, title, profile_id, shortcut_id, intent_uris, label, icon_uri, flags, type, sort_order FROM WorkspaceItem ORDER BY id")) {
                List<ShortcutEntity> entities = new ArrayList<>();
                while (cursor.moveToNext()) {
                    entities.add(new ShortcutEntity(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getLong(3), cursor.getString(4), cursor.getString(5),
                            cursor.getString(6), cursor.getString(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10)));
                }
                return entities;
            }
        }

        /** Inserts the shortcut (its id left to the table when 0) and returns the row id. */
        public long insert(ShortcutEntity entity) {
            ContentValues values = values(entity.packageName, entity.title, entity.profileId, entity.shortcutId, entity.intentUris, entity.label, entity.iconUri, entity.flags, entity.type, entity.sortOrder);
            // An id of 0 marks a new shortcut whose id the table picks; any other id replaces that
            // row under CONFLICT_REPLACE.
            if (entity.id != 0) {
                values.put("id", entity.id);
            }
            return helper.getWritableDatabase().insert("WorkspaceItem", SQLiteDatabase.CONFLICT_REPLACE, values);
        }

        /**
         * Overwrites every column of the row with the record's id; an id not in the table changes
         * nothing.
         */
        public void update(ShortcutSnapshotRecord record) {
            ContentValues values = values(record.packageName, record.title, record.profileId, record.shortcutId, record.intentUris, record.label, record.iconUri, record.flags, record.type, record.sortOrder);
            helper.getWritableDatabase().update("WorkspaceItem", SQLiteDatabase.CONFLICT_REPLACE, values, "id = ?", new Object[]{record.id});
        }

        public void deleteByIds(List<Integer> ids) {
            if (!ids.isEmpty()) {
                helper.getWritableDatabase().execSQL("DELETE FROM WorkspaceItem WHERE id IN (" + idList(ids) + ")");
            }
        }

        public void deleteAll() {
            helper.getWritableDatabase().execSQL("DELETE FROM WorkspaceItem");
        }

        /** The ids of the stored shortcuts of the given type. */
        public List<Integer> idsFor(int type) {
            // Only rows whose type equals the argument are returned; no match gives an empty list.
            try (Cursor cursor = helper.getReadableDatabase().query("SELECT id FROM WorkspaceItem WHERE type = ?", new Object[]{type})) {
                List<Integer> ids = new ArrayList<>();
                while (cursor.moveToNext()) {
                    ids.add(cursor.getInt(0));
                }
                return ids;
            }
        }

        /** Inserts the shortcuts in one transaction. */
        public void save(List<ShortcutEntity> entities) {
            // The same all-or-nothing transaction as AppItemDao.insertAll: a throwing insert
            // leaves none of the list stored.
            SupportSQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (ShortcutEntity entity : entities) {
                    insert(entity);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        private ContentValues values(String packageName, String title, long profileId, String shortcutId, String intentUris, String label, String iconUri, int flags, int type, int sortOrder) {
            ContentValues values = new ContentValues();
            values.put("package_name", packageName);
            values.put("title", title);
            values.put("profile_id", profileId);
            values.put("shortcut_id", shortcutId);
            values.put("intent_uris", intentUris);
            values.put("label", label);
            values.put("icon_uri", iconUri);
            values.put("flags", flags);
            values.put("type", type);
            values.put("sort_order", sortOrder);
            return values;
        }
    }

    /** Feed rows, which point at items by id and item type. */
    public final class FeedDao {
        /** Every row as a feed entry, ordered by section index. */
        public List<FeedSettings.Entry> findAll() {
            // Sorted by section type first; within a section, rowid settles the order between
            // rows.
            try (Cursor cursor = helper.getReadableDatabase().query("SELECT type, id, item_type FROM Feed ORDER BY type, rowid")) {
                List<FeedSettings.Entry> entries = new ArrayList<>();
                while (cursor.moveToNext()) {
                    entries.add(new FeedSettings.Entry(cursor.getInt(0), new InfoId(cursor.getInt(1), cursor.getInt(2))));
                }
                return entries;
            }
        }

        /** Adds the item to the section whose id is type. */
        public void insert(int type, InfoId itemId) {
            // InfoId.getCategory goes into the id column and getPosition into item_type, and
            // delete matches on the same pairing. Feed has no key, so inserting the same item
            // twice stores two rows.
            helper.getWritableDatabase().execSQL("INSERT INTO Feed (type, id, item_type) VALUES (?, ?, ?)", new Object[]{type, itemId.getCategory(), itemId.getPosition()});
        }

        /** Takes the item out of the section whose id is type. */
        public void delete(int type, InfoId itemId) {
            // Every matching row goes, so an item stored twice in a section is removed in one
            // call.
            helper.getWritableDatabase().execSQL("DELETE FROM Feed WHERE type = ? AND id = ? AND item_type = ?", new Object[]{type, itemId.getCategory(), itemId.getPosition()});
        }

        /**
         * Matches only id and item_type, so the item leaves every section at once.
         */
        public void deleteFor(int id, int itemType) {
            helper.getWritableDatabase().execSQL("DELETE FROM Feed WHERE id = ? AND item_type = ?", new Object[]{id, itemType});
        }

        public void deleteAll() {
            helper.getWritableDatabase().execSQL("DELETE FROM Feed");
        }
    }

    /** Survey answers, keyed by question type and the item they were asked about. */
    public final class SurveyDao {
        public void remove(String reference, int questionType) {
            // Deletes every answer for this reference and question type; when none match, nothing
            // happens.
            helper.getWritableDatabase().execSQL("DELETE FROM Survey WHERE question_reference = ? AND question_type = ?", new Object[]{reference, questionType});
        }
    }

    /** Rows of the Widget table, one per placed widget. */
    public final class WidgetDao {
        /**
         * The position of each column here fixes the index findAll reads it from.
         */
        private static final String COLUMNS = "id, position, size, container, widget_id, app_widget_id, title, description, width_percent, width_dp, margin_mode, flags, package_name, class_name, serial, sort_label, height, min_width, min_height, options";

        public List<WorkSpecRecord> findAll() {
            try (Cursor c = helper.getReadableDatabase().query("SELECT " + COLUMNS + " FROM Widget ORDER BY id")) {
                List<WorkSpecRecord> records = new ArrayList<>();
                while (c.moveToNext()) {
                    // Indexes 0 to 11 go to the constructor by position; the later columns are set
                    // on the record's fields.
                    WorkSpecRecord r = new WorkSpecRecord(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getLong(4), c.getInt(5), c.getString(6), c.getString(7),
                            c.getInt(8), c.getInt(9), c.getInt(10), c.getInt(11));
                    r.packageName = c.getString(12);
                    r.className = c.getString(13);
                    r.serial = c.getLong(14);
                    r.sortLabel = c.getString(15);
                    r.minWidth = c.getInt(17);
                    r.minHeight = c.getInt(18);
                    r.options = c.getInt(19);
                    records.add(r);
                }
                return records;
            }
        }

        /** Inserts or replaces the record (its id left to the table when 0) and returns the row id. */
        public long getId(WorkSpecRecord r) {
            ContentValues values = new ContentValues();
            // A record with id 0 gets a new id from the table; a nonzero id replaces that row
            // under CONFLICT_REPLACE.
            if (r.id != 0) {
                values.put("id", r.id);
            }
            values.put("position", r.position);
            values.put("size", r.size);
            values.put("container", r.container);
            values.put("widget_id", r.widgetId);
            values.put("app_widget_id", r.appWidgetId);
            values.put("title", r.title);
            values.put("description", r.description);
            values.put("width_percent", r.widthPercent);
            values.put("width_dp", r.widthDp);
            values.put("margin_mode", r.marginMode);
            values.put("flags", r.flags);
            values.put("package_name", r.packageName);
            values.put("class_name", r.className);
            values.put("serial", r.serial);
            values.put("sort_label", r.sortLabel);
            values.put("height", r.getHeight());
            values.put("min_width", r.minWidth);
            values.put("min_height", r.minHeight);
            values.put("options", r.options);
            return helper.getWritableDatabase().insert("Widget", SQLiteDatabase.CONFLICT_REPLACE, values);
        }

        public void deleteByIds(List<Integer> ids) {
            // An empty list returns at once without a statement.
            if (!ids.isEmpty()) {
                helper.getWritableDatabase().execSQL("DELETE FROM Widget WHERE id IN (" + idList(ids) + ")");
            }
        }

        public void deleteAll() {
            helper.getWritableDatabase().execSQL("DELETE FROM Widget");
        }
    }

    /** Rows of ItemGroupEntry: which items (by id and type) a folder holds, in rank order. */
    public final class GroupDao {
        public List<InfoId> getItemIds(int groupId) {
            // ORDER BY rank gives the items back in the order insert stored them; a group with no
            // rows gives an empty list.
            try (Cursor c = helper.getReadableDatabase().query("SELECT item_id, item_type FROM ItemGroupEntry WHERE group_id = ? ORDER BY rank", new Object[]{groupId})) {
                List<InfoId> ids = new ArrayList<>();
                while (c.moveToNext()) {
                    ids.add(new InfoId(c.getInt(0), c.getInt(1)));
                }
                return ids;
            }
        }

        /** Stores the items the folder holds, in the given order. */
        public void insert(int groupId, List<InfoId> itemIds) {
            // Each item's list index becomes its rank, so [a, b, c] are stored as 0, 1, 2. INSERT
            // OR REPLACE on the group, item and type key gives an item already in the folder its
            // new rank, and an item listed twice keeps the later rank. Rows for items absent from
            // the list remain until deleteGroup. The statements run one by one, outside a
            // transaction.
            for (int rank = 0; rank < itemIds.size(); rank++) {
                helper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO ItemGroupEntry (group_id, item_id, item_type, rank) VALUES (?, ?, ?, ?)",
                        new Object[]{groupId, itemIds.get(rank).getCategory(), itemIds.get(rank).getPosition(), rank});
            }
        }

        public void deleteGroup(int groupId) {
            helper.getWritableDatabase().execSQL("DELETE FROM ItemGroupEntry WHERE group_id = ?", new Object[]{groupId});
        }
    }

    /** One stored shortcut: its app's package and the shortcut's id within it. */
    public static final class ShortcutEntry {
        public final String packageName;
        public final String shortcutId;

        public ShortcutEntry(String packageName, String shortcutId) {
            this.packageName = packageName;
            this.shortcutId = shortcutId;
        }
    }
}
