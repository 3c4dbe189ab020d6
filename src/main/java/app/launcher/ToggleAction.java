package app.launcher;

import kotlin.Unit;

/**
 * Stores the hybrid font mode chosen with the sheet's toggle buttons; only the second argument,
 * the new state, is used.
 */
public final class ToggleAction implements BiCallback {
    /** On: the custom font is used only for titles. */
    public static final String KEY = "dralalio.launcher.key.FONT_HYBRID_MODE";

    public final PrefsStore model;

    public ToggleAction(PrefsStore model) {
        this.model = model;
    }

    @Override
    public Object invoke(Object controller, Object enabled) {
        // The cast unboxes enabled: it must be a Boolean, and null throws.
        PrefsHelper.putBoolean(model.preferences, KEY, (boolean) enabled);
        // Unit, since Kotlin callers expect it from a function that returns nothing.
        return Unit.INSTANCE;
    }
}
