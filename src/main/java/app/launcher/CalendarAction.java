package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

/**
 * Handles the calendar prompt by refreshing the resolved CalendarViewModel, turning the header's
 * events on and asking for the calendar, whose grant loads them. It sets no onboarding flag here.
 */
public final class CalendarAction extends Lambda implements Function2 {
    public static final CalendarAction INSTANCE = new CalendarAction();

    public CalendarAction() {
        super(2);
    }

    @Override
    public Object invoke(Object prompt, Object view) {
        KoinComponent owner = (Prompt) prompt;
        // resolve from the prompt's own scope, else from the root scope
        ((CalendarViewModel) (owner instanceof KoinScopeComponent ? ((KoinScopeComponent) owner).getScope()
                : owner.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(CalendarViewModel.class), null, null))
                .refresh();
        LauncherContext host = org.koin.java.KoinJavaComponent.get(LauncherContext.class);
        host.preferences.edit().putBoolean("dralalio.launcher.key.CALENDAR_EVENTS_ENABLED", true).apply();
        org.koin.java.KoinJavaComponent.<PermissionManager>get(PermissionManager.class)
                .requestAndTell(host, PermissionRequest.GRANT_CALENDAR_PERMISSION);
        return Unit.INSTANCE;
    }
}
