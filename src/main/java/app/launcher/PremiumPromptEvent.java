package app.launcher;

import org.koin.java.KoinJavaComponent;

/** Asks the home screen to show the upgrade prompt for a feature that needs the premium licence. */
public final class PremiumPromptEvent {
    public void send() {
        EventBus2 eventBus = KoinJavaComponent.get(EventBus2.class);
        // The event object itself is dispatched; a send carries nothing beyond its type.
        eventBus.bus.dispatch(this);
    }
}
