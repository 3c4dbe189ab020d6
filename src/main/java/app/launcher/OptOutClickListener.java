package app.launcher;

import kotlin.Unit;

/**
 * The "no thanks" button of the data-collection sheet: turns usage analytics off.
 */
public final class OptOutClickListener extends LambdaBase implements Callback {
    public final PreferenceSpec spec;

    public OptOutClickListener(PreferenceSpec spec) {
        super(1);
        this.spec = spec;
    }

    @Override
    public Object invoke(Object view) {
        AnalyticsSwitchListener.setEnabled(spec, false);
        return Unit.INSTANCE;
    }
}
