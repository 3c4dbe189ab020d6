package app.launcher;

/** The shared stateless instance kept in LauncherUtils.DEFAULT_INSTANCE; it has no members. */
public final class DefaultInstance {
}
