package app.launcher;

/**
 * A size or shape value of an icon style.
 */
public class StyleValue {
}
