package app.launcher;

import android.graphics.Typeface;

/** The launcher's look; fonts() gives the typefaces its texts use. */
public final class LauncherTheme {
    private final PrefsStore fontSettings;

    public LauncherTheme(PrefsStore fontSettings) {
        this.fontSettings = fontSettings;
    }

    public Fonts fonts() {
        return new Fonts(fontSettings);
    }

    /** The typefaces of the chosen font settings. */
    public static final class Fonts {
        private final PrefsStore settings;

        Fonts(PrefsStore settings) {
            this.settings = settings;
        }

        /** The system font in the asked weight; in hybrid mode only titles get the bold weight. */
        public Typeface typeface(boolean bold, boolean title) {
            boolean useBold = bold && (title || !settings.getSummary());
            return Typeface.defaultFromStyle(useBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
