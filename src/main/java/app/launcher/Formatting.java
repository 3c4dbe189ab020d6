package app.launcher;

/**
 * Finishes a StringBuilder: appends the value and the closing character and returns the text.
 */
public final class Formatting {
    private Formatting() {
    }

    /**
     * The builder is changed in place; a null value appends the text "null".
     */
    public static String finish(StringBuilder builder, String value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
