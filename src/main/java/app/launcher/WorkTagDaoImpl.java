/*
 * Room-backed tag store for work specs. The insertion adapter writes (tag, work_spec_id) pairs,
 * and getTags reads back the distinct tags for one spec id, both through the RoomDatabase given to
 * the constructor.
 */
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
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertAdapter;

    public WorkTagDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter binds a WorkTag into the two placeholders of its INSERT, tag first and then
        // work spec id, binding SQL NULL for a missing value.
        this.insertAdapter = new EntityInsertionAdapter(database) {

            @Override
            public void bind(SupportSQLiteStatement sqliteStatement, Object entity) {
                WorkTag workTag = (WorkTag) entity;
                if (workTag.tag == null) {
                    sqliteStatement.bindNull(1);
                } else {
                    sqliteStatement.bindString(1, workTag.tag);
                }
                if (workTag.workSpecId == null) {
                    sqliteStatement.bindNull(2);
                } else {
                    sqliteStatement.bindString(2, workTag.workSpecId);
                }
            }

            @Override
            public String createQuery() {
                // OR IGNORE makes a row that conflicts with a table constraint get skipped instead
                // of raising an error.
                return "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)";
            }
        };
    }

    public List<String> getTags(String workSpecId) {
        // Acquires a pooled query with one argument slot; DISTINCT means a tag stored twice for
        // the same spec appears only once.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1);
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }
        // Throws if called inside a suspending transaction.
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // The list is sized from the row count, and an unknown spec id gives an empty list,
            // not null.
            ArrayList<String> tags = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                tags.add(cursor.getString(0));
            }
            return tags;
        } finally {
            // Closing the cursor and releasing the statement back to Room's pool both run even if
            // reading throws.
            cursor.close();
            statement.release();
        }
    }
}
