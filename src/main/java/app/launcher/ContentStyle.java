package app.launcher;

import android.content.Context;
import android.os.BatteryManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.NumberFormat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** How a sheet's content view is set up once it is inflated. */
public final class ContentStyle {
    /** The layout is shown as inflated. */
    public static final Function2<SimpleSheetController, View, Unit> DEFAULT = (controller, view) -> Unit.INSTANCE;

    /** The at-a-glance preview: the battery level as the home screen would show it. */
    public static final Function2<SimpleSheetController, View, Unit> preview = (controller, view) -> {
        Context context = view.getContext();
        BatteryManager battery = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // -1 stands for an unknown level when the battery service is missing.
        int level = battery != null ? battery.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : -1;
        // The inflated view must be a ViewGroup or the cast below throws; the text is added as its
        // last child.
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20f);
        // A negative level shows no text. The percent format takes a fraction, so level 85 becomes
        // 0.85, shown as 85% in most locales.
        text.setText(level >= 0 ? NumberFormat.getPercentInstance().format(level / 100.0) : "");
        ((ViewGroup) view).addView(text, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return Unit.INSTANCE;
    };

    private ContentStyle() {
    }
}
