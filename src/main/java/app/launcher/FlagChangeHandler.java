package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Offers the prompt of one onboarding bit to the prompt bus, which shows it while the bit is still clear. */
public final class FlagChangeHandler implements Function1<Long, Unit> {
    public final OnboardingManager manager;

    public FlagChangeHandler(OnboardingManager manager) {
        this.manager = manager;
    }

    @Override
    public Unit invoke(Long bit) {
        // bit holds a single flag, such as 4, and each call registers the prompt for that one bit.
        manager.eventBus.register(manager.promptForFlag(bit), manager);
        return Unit.INSTANCE;
    }
}
