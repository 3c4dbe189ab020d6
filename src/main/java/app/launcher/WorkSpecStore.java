package app.launcher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

/**
 * Storage for work specs keyed by page id and cell layout.
 */
public abstract class WorkSpecStore {

    /**
     * Replaces every spec for this page and cell layout with one spec per item in list order,
     * keeping the count and last enqueue time of any pending spec for the same item.
     */
    public void updateWorkSpecs(int pageId, int anyIndexCellLayout, List<? extends BaseShortcutItem> list) {
        List<WorkSpec> findPending = findPending(pageId, anyIndexCellLayout);
        if (!findPending.isEmpty()) {
            // Old rows are deleted before new ones are inserted, so an empty list clears the
            // layout and nothing is inserted.
            delete(pageId, anyIndexCellLayout);
        }
        if (!list.isEmpty()) {
            ArrayList<WorkSpec> m = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            int index = 0;
            for (Object next : list) {
                int i = index + 1;
                // The index counts up from zero and only goes negative on int overflow, which
                // throws instead of storing a bad position.
                if (index >= 0) {
                    Object next2;
                    BaseShortcutItem shortcutItem = (BaseShortcutItem) next;
                    // Carry over count and enqueue time from the pending spec with the same item, if any
                    Iterator<WorkSpec> it = findPending.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            next2 = null;
                            break;
                        }
                        next2 = it.next();
                        if (Objects.equals(((WorkSpec) next2).itemInfo, shortcutItem.id)) {
                            break;
                        }
                    }

                    WorkSpec workSpec2 = (WorkSpec) next2;
                    // An item with no pending match starts with a count of zero and a last enqueue
                    // time of zero.
                    int retchCount = workSpec2 == null ? 0 : workSpec2.count;
                    long lastEnqueued = workSpec2 == null ? 0 : workSpec2.lastEnqueued;
                    java.util.Objects.requireNonNull(shortcutItem.id);
                    InfoId itemInfoId = shortcutItem.id;
                    // The list position becomes the spec's index, so the first item gets 0, the
                    // second 1, and so on.
                    m.add(new WorkSpec(pageId, anyIndexCellLayout, itemInfoId, index, lastEnqueued, retchCount));
                    index = i;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            insertWorkSpecs(m);
        }
    }

    public abstract void remove(int i);

    public abstract void delete(int pageId, int anyIndexCellLayout);

    public abstract void deleteAll();

    public abstract int count(int pageId, int anyIndexCellLayout);

    public abstract List<InfoId> findIds(int pageId, int anyIndexCellLayout);

    public abstract List<WorkSpec> findPending(int pageId, int anyIndexCellLayout);

    public abstract List<WorkSpec> findInRange(long i, long j);

    public abstract WorkSpec[] findByState(int caret);

    public abstract void insertWorkSpecs(List<WorkSpec> list);

    public abstract void setLastEnqueued(long j);

}
