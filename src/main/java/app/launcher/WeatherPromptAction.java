/*
 * Click action for the weather prompt. It looks up the WeatherManager through Koin and shows its
 * weather dialog, storing no onboarding bit.
 */
package app.launcher;

import kotlin.jvm.internal.Lambda;
import org.koin.core.component.KoinComponent;
import kotlin.Unit;

import org.koin.core.component.KoinScopeComponent;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

public final class WeatherPromptAction extends Lambda implements Function2 {
    /**
     * A single shared instance serves every call because the action keeps no state;
     * OnboardingManager passes it for PRO_ONBOARDING_WEATHER.
     */
    public static final WeatherPromptAction INSTANCE = new WeatherPromptAction();

    public WeatherPromptAction() {
        super(2);
    }

    @Override
    public Object invoke(Object prompt, Object view) {
        // The cast throws for any first argument that is not a Prompt; the view argument is
        // ignored.
        KoinComponent owner = (Prompt) prompt;
        // resolve from the prompt's own scope, else from the root scope
        ((WeatherManager) (owner instanceof KoinScopeComponent
                ? ((KoinScopeComponent) owner).getScope()
                : owner.getKoin().getScopeRegistry().getRootScope())
                .get(Reflection.getOrCreateKotlinClass(WeatherManager.class), null, null))
                .showWeatherDialog();
        return Unit.INSTANCE;
    }
}
