package app.launcher;

/** The store of the icons users chose for their items; items hold it, and no caller reads from it yet. */
public class IconRepository {
}
