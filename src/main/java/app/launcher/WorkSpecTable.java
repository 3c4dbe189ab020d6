/*
 * Keeps work specs in one in-memory list for the life of the process, with every method
 * synchronized on the table, so no read runs while a change is half done. Lookups by page id and
 * cell layout go through findPending, which count and findIds reuse, so all three use the same
 * filter and index order.
 */
package app.launcher;

import java.util.ArrayList;
import java.util.List;

/** The work specs kept in memory for the running process, by page id and cell layout. */
public final class WorkSpecTable extends WorkSpecStore {
    private final List<WorkSpec> specs = new ArrayList<>();

    @Override
    public synchronized void remove(int pageId) {
        specs.removeIf(spec -> spec.pageId == pageId);
    }

    @Override
    public synchronized void delete(int pageId, int cellLayout) {
        specs.removeIf(spec -> spec.pageId == pageId && spec.cellLayout == cellLayout);
    }

    @Override
    public synchronized void deleteAll() {
        specs.clear();
    }

    @Override
    public synchronized int count(int pageId, int cellLayout) {
        return findPending(pageId, cellLayout).size();
    }

    @Override
    public synchronized List<InfoId> findIds(int pageId, int cellLayout) {
        List<InfoId> ids = new ArrayList<>();
        for (WorkSpec spec : findPending(pageId, cellLayout)) {
            ids.add(spec.itemInfo);
        }
        return ids;
    }

    @Override
    public synchronized List<WorkSpec> findPending(int pageId, int cellLayout) {
        List<WorkSpec> found = new ArrayList<>();
        for (WorkSpec spec : specs) {
            if (spec.pageId == pageId && spec.cellLayout == cellLayout) {
                found.add(spec);
            }
        }
        // Matches are ordered by index, ascending: indices 5, 2, 9 come back as 2, 5, 9, and
        // findIds keeps that order.
        found.sort((a, b) -> Integer.compare(a.index, b.index));
        return found;
    }

    @Override
    public synchronized List<WorkSpec> findInRange(long start, long end) {
        List<WorkSpec> found = new ArrayList<>();
        for (WorkSpec spec : specs) {
            // Both ends are inclusive, so a spec enqueued exactly at start or at end is returned.
            if (spec.lastEnqueued >= start && spec.lastEnqueued <= end) {
                found.add(spec);
            }
        }
        return found;
    }

    @Override
    public synchronized WorkSpec[] findByState(int count) {
        List<WorkSpec> found = new ArrayList<>();
        for (WorkSpec spec : specs) {
            // Matches on the spec's count field, not on its place in the list.
            if (spec.count == count) {
                found.add(spec);
            }
        }
        return found.toArray(new WorkSpec[0]);
    }

    @Override
    public synchronized void insertWorkSpecs(List<WorkSpec> list) {
        // Appends as given with no duplicate check; a spec added twice is stored twice, and a
        // later delete removes both copies.
        specs.addAll(list);
    }

    @Override
    public synchronized void setLastEnqueued(long lastEnqueued) {
        for (int i = 0; i < specs.size(); i++) {
            WorkSpec spec = specs.get(i);
            // Each entry is replaced by a new WorkSpec that copies every other field, so all
            // specs, whatever their page, get the same time.
            specs.set(i, new WorkSpec(spec.pageId, spec.cellLayout, spec.itemInfo, spec.index, lastEnqueued, spec.count));
        }
    }
}
