package app.launcher;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** How a sheet's content view is set up once it is inflated. */
public final class ContentStyle {
    /** The layout is shown as inflated. */
    public static final Function2<SimpleSheetController, View, Unit> DEFAULT = (controller, view) -> Unit.INSTANCE;

    private ContentStyle() {
    }
}
