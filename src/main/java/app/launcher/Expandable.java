package app.launcher;

/** A list row that is shown either expanded or collapsed. */
public interface Expandable {
}
