package app.launcher;

import java.util.ArrayList;
import java.util.List;

/** The work specs kept in memory for the running process, by page id and cell layout. */
public final class WorkSpecTable extends WorkSpecStore {
    private final List<WorkSpec> specs = new ArrayList<>();

    @Override
    public synchronized void remove(int i) {
        specs.removeIf(spec -> spec.pageId == i);
    }

    @Override
    public synchronized void delete(int pageId, int anyIndexCellLayout) {
        specs.removeIf(spec -> spec.pageId == pageId && spec.cellLayout == anyIndexCellLayout);
    }

    @Override
    public synchronized void deleteAll() {
        specs.clear();
    }

    @Override
    public synchronized int count(int pageId, int anyIndexCellLayout) {
        return findPending(pageId, anyIndexCellLayout).size();
    }

    @Override
    public synchronized List<InfoId> findIds(int pageId, int anyIndexCellLayout) {
        List<InfoId> ids = new ArrayList<>();
        for (WorkSpec spec : findPending(pageId, anyIndexCellLayout)) {
            ids.add(spec.itemInfo);
        }
        return ids;
    }

    @Override
    public synchronized List<WorkSpec> findPending(int pageId, int anyIndexCellLayout) {
        List<WorkSpec> found = new ArrayList<>();
        for (WorkSpec spec : specs) {
            if (spec.pageId == pageId && spec.cellLayout == anyIndexCellLayout) {
                found.add(spec);
            }
        }
        found.sort((a, b) -> Integer.compare(a.index, b.index));
        return found;
    }

    @Override
    public synchronized List<WorkSpec> findInRange(long i, long j) {
        List<WorkSpec> found = new ArrayList<>();
        for (WorkSpec spec : specs) {
            if (spec.lastEnqueued >= i && spec.lastEnqueued <= j) {
                found.add(spec);
            }
        }
        return found;
    }

    @Override
    public synchronized WorkSpec[] findByState(int caret) {
        List<WorkSpec> found = new ArrayList<>();
        for (WorkSpec spec : specs) {
            if (spec.count == caret) {
                found.add(spec);
            }
        }
        return found.toArray(new WorkSpec[0]);
    }

    @Override
    public synchronized void insertWorkSpecs(List<WorkSpec> list) {
        specs.addAll(list);
    }

    @Override
    public synchronized void setLastEnqueued(long j) {
        for (int i = 0; i < specs.size(); i++) {
            WorkSpec spec = specs.get(i);
            specs.set(i, new WorkSpec(spec.pageId, spec.cellLayout, spec.itemInfo, spec.index, j, spec.count));
        }
    }
}
