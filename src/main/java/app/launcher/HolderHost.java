package app.launcher;

/** The list that creates and binds view holders. */
public interface HolderHost {
}
