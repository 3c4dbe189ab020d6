package app.launcher;

/**
 * A colour value of an icon style.
 */
public class ColorValue {
}
