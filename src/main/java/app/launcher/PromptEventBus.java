package app.launcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The prompts due now: a provider registers a flag whenever its state may have changed, and the prompt stays while the provider says it should show. */
public class PromptEventBus {
    /** Told when a prompt becomes due and when it is no longer due. */
    public interface Listener {
        void onPromptAdded(Prompt prompt);

        void onPromptRemoved(Prompt prompt);
    }

    /**
     * Copy-on-write, so readers can iterate while register adds or removes.
     */
    public final List<Prompt> activePrompts = new CopyOnWriteArrayList<>();
    public Listener listener;

    /** Asks the provider whether the flag's prompt is due now and adds or removes it to match. */
    public void register(OnboardingFlag flag, PromptProvider provider) {
        Prompt current = null;
        // A prompt is matched by flag and provider together. The same flag from two providers
        // gives two prompts.
        for (Prompt prompt : activePrompts) {
            if (prompt.type == flag && prompt.source == provider) {
                current = prompt;
                break;
            }
        }
        boolean show = provider.shouldShowPrompt(flag);
        // When the answer already matches, nothing happens, so registering again never duplicates
        // a prompt or repeats a callback.
        if (show && current == null) {
            Prompt prompt = new Prompt(flag, provider);
            activePrompts.add(prompt);
            // Without a listener the list still changes, and a later listener is not told of
            // earlier prompts.
            if (listener != null) listener.onPromptAdded(prompt);
        } else if (!show && current != null) {
            activePrompts.remove(current);
            if (listener != null) listener.onPromptRemoved(current);
        }
    }
}
