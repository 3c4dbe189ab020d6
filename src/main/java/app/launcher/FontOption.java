package app.launcher;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A choice in the font history, such as a font file.
 */
public abstract class FontOption {
    /**
     * marker is never read, and construction does nothing else.
     */
    public FontOption(DefaultConstructorMarker marker) {
    }
}
