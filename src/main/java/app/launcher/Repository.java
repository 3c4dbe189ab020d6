package app.launcher;

/** The repository content controllers remove themselves from when released. */
public class Repository {
}
