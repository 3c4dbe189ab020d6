package app.launcher;

/**
 * One stored entry of a DataSource.
 */
public class Entry {
}
