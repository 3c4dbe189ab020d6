package app.launcher;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * The "count me in" button of the data-collection sheet: turns usage analytics on.
 */
public final class OptInClickListener extends Lambda implements Callback {
    public final PreferenceSpec spec;

    public OptInClickListener(PreferenceSpec spec) {
        // Arity 1 matches the one argument the sheet passes, the clicked view, which the choice
        // ignores.
        super(1);
        this.spec = spec;
    }

    @Override
    public Object invoke(Object view) {
        // Stored through the analytics switch of the settings, the same path the switch uses.
        AnalyticsSwitchListener.setEnabled(spec, true);
        return Unit.INSTANCE;
    }
}
