package app.launcher;

import android.content.SharedPreferences;

/** Counts a version per onboarding flag; each bump raises it and has the prompt bus ask the provider again. */
public final class ComponentHolder {
    private final SharedPreferences preferences;
    private final PromptEventBus promptBus;

    public ComponentHolder(SharedPreferences preferences, PromptEventBus promptBus) {
        this.preferences = preferences;
        this.promptBus = promptBus;
    }

    public int getVersion(OnboardingFlag flag) {
        // A flag never bumped reads 0; the key is built from the flag's name, so renaming a flag
        // starts it again from 0.
        return preferences.getInt("dralalio.launcher.key.VERSION_" + flag.name(), 0);
    }

    public void bump(OnboardingFlag flag, PromptProvider provider) {
        // apply writes in the background, but getVersion sees the new value at once.
        preferences.edit().putInt("dralalio.launcher.key.VERSION_" + flag.name(), getVersion(flag) + 1).apply();
        promptBus.register(flag, provider);
    }
}
