package app.launcher;

/** The icon pack loader handed to the icon loader; no member of it is used yet. */
public final class IconPackLoader {
}
