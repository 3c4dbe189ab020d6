package app.launcher;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * A prompt tile that a PromptProvider built for one flag; a Koin component, so its button action
 * can resolve what it acts on.
 */
public class Prompt implements KoinComponent, RankedItem {
    public final OnboardingFlag type;
    public final PromptProvider source;

    // The home category the tile shows in (a tip unless its builder says otherwise).
    public int category = CategoryOrder.TIP;

    public Prompt(OnboardingFlag type, PromptProvider source) {
        // The pair of type and source is what identifies the prompt on the bus.
        this.type = type;
        this.source = source;
    }

    @Override
    public int getCategory() {
        return category;
    }

    /** Each due prompt has a place of its own among the tips, in the order of the flags. */
    @Override
    public long getRank() {
        // The rank is the flag's position in OnboardingFlag, so reordering the enum reorders the
        // tips.
        return type.ordinal();
    }

    @Override
    public Koin getKoin() {
        // Uses Koin's default global instance.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /** What a provider builds its prompt with: the launcher context the prompt shows in. */
    public static final class PromptParams {
        public final LauncherContext context;
        // The due prompt (its flag and provider) the tile is built for; null when built outside the prompt bus.
        public final Prompt prompt;
        // The title the tile shows, when the caller gives one.
        public final CharSequence title;
        // Builds the home tip tiles, when the caller is the home screen.
        public final TutorialFactory factory;

        public PromptParams(LauncherContext context) {
            this(context, null);
        }

        public PromptParams(LauncherContext context, Prompt prompt) {
            this(context, prompt, (CharSequence) null);
        }

        public PromptParams(LauncherContext context, Prompt prompt, CharSequence title) {
            this.context = context;
            this.prompt = prompt;
            this.title = title;
            // Title and factory exclude each other: each constructor sets at most one and leaves
            // the other null.
            this.factory = null;
        }

        public PromptParams(LauncherContext context, Prompt prompt, TutorialFactory factory) {
            this.context = context;
            this.prompt = prompt;
            this.title = null;
            // Set by the home screen's constructor only; the others leave it null.
            this.factory = factory;
        }
    }
}
