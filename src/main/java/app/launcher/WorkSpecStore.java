/*
 * Stores work specs for each page and cell, with subclasses supplying the storage queries.
 * updateWorkSpecs rebuilds one cell's specs from a list of shortcut items. It reads the pending
 * specs, deletes the cell's rows if there were any, then inserts one spec per item in list order.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

public abstract class WorkSpecStore {

    public void updateWorkSpecs(int pageId, int cellLayout, List<? extends BaseShortcutItem> list) {
        // Pending specs are read before the delete so their counts and enqueue times can still be
        // copied below.
        List<WorkSpec> pending = findPending(pageId, cellLayout);
        if (!pending.isEmpty()) {
            delete(pageId, cellLayout);
        }
        // With an empty list, nothing is inserted, so the cell ends with no specs.
        if (!list.isEmpty()) {
            ArrayList<WorkSpec> specs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            int index = 0;
            for (Object item : list) {
                int nextIndex = index + 1;
                if (index >= 0) {
                    WorkSpec match;
                    BaseShortcutItem shortcutItem = (BaseShortcutItem) item;
                    // Carry over count and enqueue time from the pending spec with the same item, if any
                    Iterator<WorkSpec> it = pending.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            match = null;
                            break;
                        }
                        match = it.next();
                        // The first pending spec whose itemInfo equals the item's id is used. For
                        // example, a pending A with count 2 and lastEnqueued 500, plus a new list
                        // [B, A], gives B at index 0 with zeros and A at index 1 with 2 and 500.
                        if (Objects.equals(match.itemInfo, shortcutItem.id)) {
                            break;
                        }
                    }

                    int count = match == null ? 0 : match.count;
                    long lastEnqueued = match == null ? 0 : match.lastEnqueued;
                    // A null id throws here, before insertWorkSpecs, even though the old rows may
                    // already be deleted.
                    Objects.requireNonNull(shortcutItem.id);
                    specs.add(new WorkSpec(pageId, cellLayout, shortcutItem.id, index, lastEnqueued, count));
                    index = nextIndex;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            insertWorkSpecs(specs);
        }
    }

    public abstract void remove(int pageId);

    public abstract void delete(int pageId, int cellLayout);

    public abstract void deleteAll();

    public abstract int count(int pageId, int cellLayout);

    public abstract List<InfoId> findIds(int pageId, int cellLayout);

    public abstract List<WorkSpec> findPending(int pageId, int cellLayout);

    public abstract List<WorkSpec> findInRange(long start, long end);

    public abstract WorkSpec[] findByState(int count);

    public abstract void insertWorkSpecs(List<WorkSpec> list);

    public abstract void setLastEnqueued(long lastEnqueued);

}
