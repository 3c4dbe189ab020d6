package app.launcher;

/** What a preference binding makes for the activity that shows it. */
public interface ChildFactory {
}
