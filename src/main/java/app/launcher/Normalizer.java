package app.launcher;

import java.text.Normalizer.Form;
import java.util.Locale;
import java.util.regex.Pattern;

/** Brings search text and labels to one form: lower case, trimmed, and without accents unless asked to keep them. */
public final class Normalizer {
    private static final Pattern COMBINING_MARKS = Pattern.compile("\\p{Mn}+");

    public String normalize(String text, boolean keepAccents) {
        // text must be non-null; it is trimmed and lower-cased before accents are kept or dropped.
        String lower = text.trim().toLowerCase(Locale.ROOT);
        if (keepAccents) {
            return lower;
        }
        // NFD splits "é" into "e" plus a combining acute, so "écoute" becomes "ecoute"; only
        // nonspacing marks (Mn) are removed.
        String decomposed = java.text.Normalizer.normalize(lower, Form.NFD);
        return COMBINING_MARKS.matcher(decomposed).replaceAll("");
    }
}
