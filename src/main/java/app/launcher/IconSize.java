package app.launcher;

/** How an icon view is sized: SMALL takes the icon size, INNER and BUTTON the inner size, FULL keeps its own. */
public enum IconSize {
    SMALL,
    INNER,
    BUTTON,
    FULL
}
