/*
 * Runs when the pin sheet closes, ignoring both arguments, and finishes the AddItemActivity unless
 * the widget path cleared finishOnDismiss to keep it open for setup.
 */
package dralalio.launcher.shortcut;


import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function2;

public final class PinDismissHandler extends Lambda implements Function2 {
    public final AddItemActivity activity;

    public PinDismissHandler(AddItemActivity addItemActivity) {
        super(2);
        this.activity = addItemActivity;
    }

    @Override
    public Object invoke(Object dialog, Object result) {
        if (activity.finishOnDismiss) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
