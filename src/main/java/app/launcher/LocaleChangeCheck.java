package app.launcher;

import android.content.SharedPreferences;

import java.util.Locale;

import org.koin.java.KoinJavaComponent;

/** Whether the system language changed since the last start, so the app labels need loading again; notes the current one. */
public final class LocaleChangeCheck {
    private static final String KEY = "dralalio.launcher.key.LAST_LOCALE";

    public boolean isEnabled() {
        SharedPreferences preferences = KoinJavaComponent.get(SharedPreferences.class);
        String current = Locale.getDefault().toLanguageTag();
        String last = preferences.getString(KEY, null);
        if (current.equals(last)) {
            return false;
        }
        // Stored before returning, so the next call gives false until the locale changes again.
        preferences.edit().putString(KEY, current).apply();
        // A first start only notes the locale: with nothing stored this gives false, and the
        // labels are not reloaded.
        return last != null;
    }
}
