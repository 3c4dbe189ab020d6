package app.launcher;

/**
 * The launcher's cache of loaded icons, handed to the icon providers and pickers.
 */
public class IconCache {
}
