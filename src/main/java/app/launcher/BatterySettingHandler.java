/*
 * Two-argument Kotlin callback that stores its second argument, as a boolean, as the show-battery
 * flag in the spec's preferences, then returns Unit.
 */
package app.launcher;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;

public final class BatterySettingHandler extends Lambda implements Function2, BiCallback {
    public final PreferenceSpec spec;

    public BatterySettingHandler(PreferenceSpec preferenceSpec) {
        super(2);
        this.spec = preferenceSpec;
    }

    @Override
    public Object invoke(Object toggleState, Object value) {
        // The first argument is ignored, and a null or non-Boolean second argument makes this cast
        // throw.
        boolean isOn = (boolean) value;
        PrefsHelper.putBoolean(spec.preferences, "dralalio.launcher.key.SHOW_BATTERY", isOn);
        return Unit.INSTANCE;
    }

}
