package app.launcher;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.model.WorkTag;

import java.util.ArrayList;
import java.util.List;

public final class WorkTagDaoImpl implements WorkTagDao {
    public final RoomDatabase internal_db;
    public final EntityInsertionAdapter insertAdapter;

    public WorkTagDaoImpl(RoomDatabase database) {
        this.internal_db = database;
        // Binds tag to slot 1 and work_spec_id to slot 2, matching the column order in the INSERT
        // below; null fields bind SQL NULL.
        this.insertAdapter = new EntityInsertionAdapter(database) {

            @Override
            public void bind(SupportSQLiteStatement sqliteStatement, Object object) {
                WorkTag workTag = (WorkTag) object;
                String str = workTag.tag;
                if (str == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindString(1, str);
                }
                String str2 = workTag.workSpecId;
                if (str2 == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindString(2, str2);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes a duplicate row a silent no-op instead of an error.
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            }
        };
    }

    public List<String> getTags(String workSpecId) {
        // DISTINCT keeps a tag listed once even if it appears in several rows; a null id binds
        // NULL, which matches no row under "=".
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, workSpecId);
        }
        this.internal_db.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.internal_db, acquire, false, null);
        try {
            // Sized from the cursor count; an unknown spec yields an empty list, never null.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                arrayList.add(query.getString(0));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
