package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Clears one onboarding bit of the opened bundle, so its prompt is shown again. */
public final class BundleFlagHandler implements Function1<Long, Unit> {
    public final OnboardingManager manager;

    public BundleFlagHandler(OnboardingManager manager) {
        this.manager = manager;
    }

    @Override
    public Unit invoke(Long bit) {
        // The bit is passed on as given; false turns it off.
        manager.setFlag(bit, false);
        return Unit.INSTANCE;
    }
}
