package app.launcher;

import android.graphics.Typeface;

/** The launcher's look; fonts() gives the typefaces its texts use. */
public final class LauncherTheme {
    private final PrefsStore fontSettings;

    public LauncherTheme(PrefsStore fontSettings) {
        this.fontSettings = fontSettings;
    }

    public Fonts fonts() {
        // A new Fonts on each call; the settings are read when typeface is called.
        return new Fonts(fontSettings);
    }

    /** The typefaces of the chosen font settings. */
    public static final class Fonts {
        private final PrefsStore settings;

        Fonts(PrefsStore settings) {
            this.settings = settings;
        }

        /** The launcher's font (the system one when none is applied) in the asked weight; in hybrid mode only titles get the font and the bold weight. */
        public Typeface typeface(boolean bold, boolean title) {
            // In hybrid mode bold body text gets the system font at normal weight, and a bold
            // title gets the chosen font in bold.
            boolean useBold = bold && (title || !settings.isHybridFontMode());
            // Outside hybrid mode every text gets the chosen font, or DEFAULT when none is set.
            Typeface font = title || !settings.isHybridFontMode() ? settings.getTypeface() : null;
            return Typeface.create(font != null ? font : Typeface.DEFAULT, useBold ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
