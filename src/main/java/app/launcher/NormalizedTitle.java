package app.launcher;

import java.text.Normalizer;
import java.util.Locale;

/** An item's label reduced for matching: lower case, without accents. */
public final class NormalizedTitle {
    public final String text;

    public NormalizedTitle(String title) {
        // Null becomes empty text. Example: "Café" becomes "cafe". Unlike Normalizer, this does
        // not trim and removes all marks.
        this.text = title == null ? "" : Normalizer.normalize(title, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "")
                .toLowerCase(Locale.ROOT);
    }

    @Override
    public String toString() {
        return text;
    }
}
