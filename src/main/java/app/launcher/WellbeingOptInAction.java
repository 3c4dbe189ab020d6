/*
 * Click action for the wellbeing opt-in prompt. It looks up the PreferenceSpec through Koin and
 * posts a SetOptInAction carrying true to the spec's actions. It does not write onboarding bit
 * 2048 itself.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class WellbeingOptInAction extends Lambda implements Function2 {
    public static final WellbeingOptInAction INSTANCE = new WellbeingOptInAction();

    public WellbeingOptInAction() {
        super(2);
    }

    @Override
    public Object invoke(Object prompt, Object view) {
        // The cast throws for any first argument that is not a Prompt; the view argument is never
        // read.
        KoinComponent owner = (Prompt) prompt;
        // resolve from the prompt's own scope, else from the root scope
        PreferenceSpec spec = (PreferenceSpec) (owner instanceof KoinScopeComponent
                ? ((KoinScopeComponent) owner).getScope()
                : owner.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(PreferenceSpec.class), null, null);
        // The same spec instance both receives the post and is handed to the posted action.
        spec.actions.post(new SetOptInAction(true, spec));
        return Unit.INSTANCE;
    }
}
