package app.launcher;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

/**
 * Stores the usage analytics switch of the data-collection sheet; only the second argument, the
 * new switch state, is used.
 */
public final class AnalyticsSwitchListener extends Lambda implements Function2 {
    /** The setting the usage analytics manager watches to schedule or cancel its reports. */
    public static final String KEY = "dralalio.launcher.key.ADVANCED_USAGE_ANALYTICS_ENABLED";

    public final PreferenceSpec spec;

    public AnalyticsSwitchListener(PreferenceSpec spec) {
        // Arity 2: the controller and the new switch state.
        super(2);
        this.spec = spec;
    }

    @Override
    public Object invoke(Object controller, Object checked) {
        // checked must be a Boolean. A null throws on unboxing, and any other type throws
        // ClassCastException.
        setEnabled(spec, (boolean) checked);
        return Unit.INSTANCE;
    }

    public static void setEnabled(PreferenceSpec spec, boolean enabled) {
        // Writes only KEY; the usage analytics manager reacts to the change.
        PrefsHelper.putBoolean(spec.preferences, KEY, enabled);
    }
}
