package app.launcher;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

/**
 * The "no thanks" button of the data-collection sheet: turns usage analytics off.
 */
public final class OptOutClickListener extends Lambda implements Callback {
    public final PreferenceSpec spec;

    public OptOutClickListener(PreferenceSpec spec) {
        // Arity 1 matches the one argument the sheet passes, the clicked view, which the choice
        // ignores.
        super(1);
        this.spec = spec;
    }

    @Override
    public Object invoke(Object view) {
        // Stored through the analytics switch of the settings, the same path the switch uses.
        AnalyticsSwitchListener.setEnabled(spec, false);
        return Unit.INSTANCE;
    }
}
