package app.launcher;

import java.util.Collection;

/** The rows of a sheet list, kept sorted by the rows' own order; the callback hears each change. */
public final class ItemList {
    /** Told of the positions that changed. */
    public interface Callback {
        void onInserted(int position, int count);

        void onRemoved(int position, int count);

        void onChanged(int position, int count);
    }

    /**
     * Only slots below size hold rows; slots from size on are unused.
     */
    public Object[] data = new Object[10];
    public int size;
    public final Callback callback;
    private boolean inMutation;

    public ItemList(Callback callback) {
        this.callback = callback;
    }

    public SheetRow.Row get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Asked to get item at " + index + " but size is " + size);
        }
        return (SheetRow.Row) data[index];
    }

    /** Adds the row at its sorted place, or puts it in place of the same row already held. */
    public int add(SheetRow.Row row) {
        throwIfInMutation();
        // A row is the same one only when compareTo gives 0 and isSameItem holds; then it is
        // replaced in place.
        int index = findIndexOf(row, data, 0, size, 1);
        if (index != -1) {
            SheetRow.Row old = (SheetRow.Row) data[index];
            data[index] = row;
            // A replacement with equal content stays silent; only differing content fires
            // onChanged.
            if (!old.isSameContent(row)) {
                callback.onChanged(index, 1);
            }
            return index;
        }
        index = 0;
        // The scan passes every row ordered at or before row, so a new row goes after its equals,
        // in insertion order.
        while (index < size && ((SheetRow.Row) data[index]).compareTo(row) <= 0) {
            index++;
        }
        if (size == data.length) {
            // Capacity grows as size * 2 + 1: 10 slots become 21, then 43.
            Object[] grown = new Object[size * 2 + 1];
            System.arraycopy(data, 0, grown, 0, size);
            data = grown;
        }
        // Shifts the tail one slot right to open index; nothing moves when the row goes at the
        // end.
        System.arraycopy(data, index, data, index + 1, size - index);
        data[index] = row;
        size++;
        callback.onInserted(index, 1);
        return index;
    }

    public void addAll(Collection<?> rows) {
        for (Object row : rows) {
            // Each row goes through add, so a duplicate replaces its match and the callback hears
            // one event per row.
            add((SheetRow.Row) row);
        }
    }

    /** Fails while a change is being made. */
    public void throwIfInMutation() {
        if (inMutation) {
            throw new IllegalStateException("Data cannot be mutated in the middle of a batch update operation such as addAll or replaceAll.");
        }
    }

    /** The index in [left, right) of the row that is the same row as item, or -1; reason is not used. */
    public int findIndexOf(Object item, Object[] data, int left, int right, int reason) {
        SheetRow.Row row = (SheetRow.Row) item;
        for (int i = left; i < right; i++) {
            SheetRow.Row other = (SheetRow.Row) data[i];
            if (other.compareTo(row) == 0 && other.isSameItem(row)) {
                return i;
            }
        }
        return -1;
    }
}
