package app.launcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Closes the hide-apps sheet: its "Hide apps" button opens the hidden-apps page with the hide list over it. */
public final class HideAppsCloseAction implements Function2<SimpleSheetController, DialogResult, Unit> {
    public final AppComponent owner;
    public final ItemListener listener;

    public HideAppsCloseAction(AppComponent owner, ItemListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public Unit invoke(SimpleSheetController controller, DialogResult result) {
        // Only the positive button acts; cancelling or dismissing the sheet does nothing here.
        if (result == DialogResult.POSITIVE) {
            // Switches to the hidden-apps page first, so the hide list opens over it.
            owner.activityTracker.switchTo(Payload.BLACKLIST);
            org.koin.java.KoinJavaComponent.<HiddenAppsPreference>get(HiddenAppsPreference.class).onFloatingButtonClick(null);
        }
        return Unit.INSTANCE;
    }
}
