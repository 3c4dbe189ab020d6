package app.launcher;

/**
 * A row of an options sheet's list.
 */
public interface ListRow {
}
