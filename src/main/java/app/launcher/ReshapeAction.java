package app.launcher;

import android.content.SharedPreferences;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Saves the icon shape and the reshape switch picked in the shape sheet and re-applies the shape when either changed.
 */
public final class ReshapeAction extends Lambda implements Function2 {
    public final int oldShape;
    public final boolean oldReshape;
    public final SharedPreferences prefs;
    public final AdaptiveIconSettings settings;
    public final CoroutineScope scope;

    @Override
    public Object invoke(Object sheet, Object selected) {
        // The selection holds the shape id and, while the switch is on, Integer.MIN_VALUE.
        Collection selection = (Collection) selected;
        // The switch is selected under Integer.MIN_VALUE; the other id is the shape.
        int shape = this.oldShape;
        // With no shape id in the selection the old shape is kept; with several, the last one
        // iterated wins.
        for (Object id : selection) {
            if (((Integer) id) != Integer.MIN_VALUE) {
                shape = (Integer) id;
            }
        }
        boolean reshape = selection.contains(Integer.MIN_VALUE);
        boolean reshapeChanged = reshape != this.oldReshape;
        // Nothing is written when neither the shape nor the switch changed.
        if (shape != this.oldShape || reshapeChanged) {
            // commit writes synchronously, so applyShapePath reads the new values from prefs.
            this.prefs.edit()
                    .putInt("dralalio.launcher.key.ICON_SHAPE", shape)
                    .putBoolean("dralalio.launcher.key.RESHAPE_NON_ADAPTIVE_ICONS", reshape)
                    .commit();
            // A changed switch redraws every icon even when the mask path stays the same.
            this.settings.applyShapePath(this.scope, this.prefs, reshapeChanged);
        }
        return Unit.INSTANCE;
    }

    public ReshapeAction(int oldShape, boolean oldReshape, SharedPreferences prefs, AdaptiveIconSettings settings, CoroutineScope scope) {
        super(2);
        this.oldShape = oldShape;
        this.oldReshape = oldReshape;
        this.prefs = prefs;
        this.settings = settings;
        this.scope = scope;
    }
}
