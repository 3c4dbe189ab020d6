package app.launcher;

import android.content.Context;

/** The prompt provider startup loads before Koin starts; it offers no prompt of its own. */
public final class StartupPromptProvider implements PromptProvider {
    private final Context context;

    public StartupPromptProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldShowPrompt(OnboardingFlag flag) {
        // Always false: this provider never offers a prompt of its own before Koin has started.
        return false;
    }

    @Override
    public Prompt buildPrompt(OnboardingFlag flag, Prompt.PromptParams params) {
        // Null, since there is no prompt to build.
        return null;
    }
}
