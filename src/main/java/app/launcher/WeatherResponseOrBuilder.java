package app.launcher;

/**
 * Read access to a stored message; the accessor interfaces of messages extend it.
 */
public interface WeatherResponseOrBuilder {
}
