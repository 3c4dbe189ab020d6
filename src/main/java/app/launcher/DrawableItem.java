package app.launcher;

/** A sheet row with a label, an icon and a click action. */
public class DrawableItem {
}
