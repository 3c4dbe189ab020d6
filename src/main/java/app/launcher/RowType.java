package app.launcher;

/** The kind of a home row: an ordinary row, or one that only holds a place (a spacer). */
public enum RowType {
    DEFAULT_TYPE,
    REMOVED_TASK
}
