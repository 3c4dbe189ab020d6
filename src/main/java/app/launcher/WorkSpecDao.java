/*
 * Storage contract for WorkSpecRecord rows: listing, inserting, id lookup by key and value,
 * deleting and clearing.
 */
package app.launcher;

import java.util.List;

public interface WorkSpecDao {
    List<WorkSpecRecord> getAll();

    long insert(WorkSpecRecord workSpecRecord);

    int[] getIds(String key, long value);

    void delete(List<Integer> list);

    void clear();
}
