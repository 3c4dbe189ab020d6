package app.launcher;

/** Offers the prompts for the flags it handles: whether each is due now, and its tile. */
public interface PromptProvider {
    /**
     * Asked on every register, so the answer must reflect the current state each time.
     */
    boolean shouldShowPrompt(OnboardingFlag flag);

    Prompt buildPrompt(OnboardingFlag flag, Prompt.PromptParams params);
}
