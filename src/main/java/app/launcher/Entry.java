package app.launcher;

/**
 * One stored entry of a DataSource.
 */
public class Entry {
    public final Id id;
    public final String label;
    // The item a chosen entry opens.
    public final BaseShortcutItem item;

    public Entry(Id id, String label, BaseShortcutItem item) {
        this.id = id;
        this.label = label;
        this.item = item;
    }

    /** The stored id of an entry; two entries with the same value are the same entry. */
    public static final class Id {
        public final long value;

        public Id(long value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            // Ids are equal by value alone, so ids from separate loads match.
            return other instanceof Id && ((Id) other).value == value;
        }

        @Override
        public int hashCode() {
            // This matches equals: equal values always hash alike.
            return Long.hashCode(value);
        }
    }
}
