package app.launcher;

/**
 * A request for one app's icon, as stored by a DataSource.
 */
public class IconRequest {
}
