package app.launcher;

/**
 * What a DrawableProvider is asked to draw.
 */
public class DrawableRequest {
}
