package app.launcher;

/**
 * Starts a StringBuilder with the given text, under the names the decompiled code uses.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return of(text);
    }
}
