package app.launcher;

import org.koin.core.Koin;

/**
 * A prompt tile that a PromptProvider built for one flag; a Koin component, so its button action
 * can resolve what it acts on.
 */
public class Prompt implements KoinOwner {
    public final OnboardingFlag type;
    public final PromptProvider source;

    public Prompt(OnboardingFlag type, PromptProvider source) {
        this.type = type;
        this.source = source;
    }

    @Override
    public Koin getKoin() {
        return KoinHolder.Companion.getKoin(this);
    }

    /** What a provider builds its prompt with: the launcher context the prompt shows in. */
    public static final class PromptParams {
        public final LauncherContext context;
        // The due prompt (its flag and provider) the tile is built for; null when built outside the prompt bus.
        public final Prompt prompt;
        // The title the tile shows, when the caller gives one.
        public final CharSequence title;

        public PromptParams(LauncherContext context) {
            this(context, null);
        }

        public PromptParams(LauncherContext context, Prompt prompt) {
            this(context, prompt, null);
        }

        public PromptParams(LauncherContext context, Prompt prompt, CharSequence title) {
            this.context = context;
            this.prompt = prompt;
            this.title = title;
        }
    }
}
