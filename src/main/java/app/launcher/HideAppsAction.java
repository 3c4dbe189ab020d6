/*
 * Two-argument callback that takes a prompt and a view, resolves the launcher mode provider
 * through Koin and turns hiding apps off. The view is ignored, and the shared INSTANCE can serve
 * every call.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class HideAppsAction extends Lambda implements Function2 {
    public static final HideAppsAction INSTANCE = new HideAppsAction();

    public HideAppsAction() {
        super(2);
    }

    @Override
    public Object invoke(Object prompt, Object view) {
        // A first argument that is not a Prompt throws ClassCastException.
        KoinComponent owner = (Prompt) prompt;
        // resolve from the prompt's own scope, else from the root scope
        ((LauncherModeProvider) (owner instanceof KoinScopeComponent ? ((KoinScopeComponent) owner).getScope()
                : owner.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(LauncherModeProvider.class), null, null))
                .setHideAppsEnabled(false);
        // Returns Unit, as a Kotlin lambda with no result does.
        return Unit.INSTANCE;
    }
}
