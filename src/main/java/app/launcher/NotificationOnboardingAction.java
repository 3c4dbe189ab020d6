/*
 * Click action for the notification onboarding prompt. It looks up the NotificationDotsController
 * through Koin and shows its onboarding dialog. It stores no onboarding bit itself, so bit 16 is
 * not written here.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class NotificationOnboardingAction extends Lambda implements Function2 {
    public static final NotificationOnboardingAction INSTANCE = new NotificationOnboardingAction();

    /**
     * super(2) sets the lambda's arity to two, matching the prompt and view arguments of invoke.
     */
    public NotificationOnboardingAction() {
        super(2);
    }

    @Override
    public Object invoke(Object prompt, Object view) {
        // The cast throws ClassCastException for any first argument that is not a Prompt; the
        // second argument is ignored.
        KoinComponent owner = (Prompt) prompt;
        // resolve from the prompt's own scope, else from the root scope
        ((NotificationDotsController) (owner instanceof KoinScopeComponent ? ((KoinScopeComponent) owner).getScope()
                : owner.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(NotificationDotsController.class), null, null))
                .showOnboardingDialog();
        return Unit.INSTANCE;
    }
}
