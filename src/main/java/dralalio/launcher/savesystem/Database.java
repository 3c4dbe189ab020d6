package dralalio.launcher.savesystem;

import android.content.Context;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.List;

import app.launcher.DeleteStaleFeedItems;
import app.launcher.SurveyTableMigration;

/** The launcher's item database on SQLite: opens the file, creates the tables and runs the migrations. */
public class Database {
    public static final String NAME = "launcher.db";
    // Version 1 is the base schema; each later version is one migration below.
    public static final int VERSION = 3;

    private final SupportSQLiteOpenHelper helper;
    private final Dao dao = new Dao();
    private final ShortcutDao shortcutDao = new ShortcutDao();

    public Database(Context context) {
        helper = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(context)
                .name(NAME)
                .callback(new SupportSQLiteOpenHelper.Callback(VERSION) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS App (package_name TEXT NOT NULL, class_name TEXT NOT NULL, user_id INTEGER NOT NULL, PRIMARY KEY (package_name, class_name, user_id))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS Shortcut (package_name TEXT NOT NULL, shortcut_id TEXT NOT NULL)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS Feed (type INTEGER NOT NULL, id INTEGER NOT NULL, item_type INTEGER NOT NULL)");
                        db.execSQL("CREATE TABLE IF NOT EXISTS Oc (flags INTEGER NOT NULL)");
                        // A new file runs every migration too, so it ends with the same schema as an upgraded one.
                        migrate(db, 1);
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                        migrate(db, oldVersion);
                    }
                })
                .build());
    }

    static void migrate(SupportSQLiteDatabase db, int from) {
        if (from < 2) {
            SurveyTableMigration.INSTANCE.invoke(db);
        }
        if (from < 3) {
            DeleteStaleFeedItems.INSTANCE.invoke(db);
        }
    }

    public Dao getDao() {
        return dao;
    }

    public ShortcutDao shortcutDao() {
        return shortcutDao;
    }

    /** Queries on the stored apps. */
    public final class Dao {
        /** How many of the given packages have at least one stored app. */
        public int countPackages(List<String> packages) {
            if (packages.isEmpty()) {
                return 0;
            }
            StringBuilder sql = new StringBuilder("SELECT COUNT(DISTINCT package_name) FROM App WHERE package_name IN (?");
            for (int i = 1; i < packages.size(); i++) {
                sql.append(", ?");
            }
            sql.append(')');
            try (Cursor cursor = helper.getReadableDatabase().query(sql.toString(), packages.toArray())) {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }
    }

    /** Queries on the stored app shortcuts. */
    public final class ShortcutDao {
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
