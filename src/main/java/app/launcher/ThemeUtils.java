package app.launcher;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Applies settings that change how resources resolve. */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    /** Makes the process default and these resources use locale. */
    public static void applyLocale(Resources resources, Locale locale) {
        // Sets the default too, so formatting without an explicit locale follows it.
        Locale.setDefault(locale);
        // Changes a copy and hands it back through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** Readies an intent started from the application context: it opens in a new task. */
    public static void prepareIntent(android.content.Intent intent) {
        // Needed when starting an activity from a context that is not an activity.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
