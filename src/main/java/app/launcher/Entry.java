package app.launcher;

/**
 * One stored entry of a DataSource.
 */
public class Entry {
    public final Id id;
    public final String label;

    public Entry(Id id, String label) {
        this.id = id;
        this.label = label;
    }

    /** The stored id of an entry; two entries with the same value are the same entry. */
    public static final class Id {
        public final long value;

        public Id(long value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Id && ((Id) other).value == value;
        }

        @Override
        public int hashCode() {
            return Long.hashCode(value);
        }
    }
}
