package app.launcher;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

/** The custom font the launcher shows, loaded from its file in the app's files (null for the system font). */
public final class FontManager {
    private final Context context;
    /**
     * volatile, so a reload on one thread is seen by readers on other threads.
     */
    public volatile Typeface typeface;

    public FontManager(Context context) {
        this.context = context;
        reload();
    }

    /** The file of the font the launcher shows. */
    public File file() {
        return new File(context.getFilesDir(), "font");
    }

    public void reload() {
        File file = file();
        Typeface loaded = null;
        if (file.exists()) {
            try {
                loaded = Typeface.createFromFile(file);
            } catch (RuntimeException e) {
                ErrorLogKt.logError(e, null);
            }
        }
        // Assigned once at the end, so readers never see a partial load. A missing file also
        // resets the font to null.
        typeface = loaded;
    }
}
