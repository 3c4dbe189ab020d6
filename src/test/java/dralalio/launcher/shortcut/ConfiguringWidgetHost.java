package dralalio.launcher.shortcut;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetHost;

/** Robolectric's widget host, which can't start a widget's configure activity: this one starts it for the result, as the platform does. */
@Implements(AppWidgetHost.class)
public class ConfiguringWidgetHost extends ShadowAppWidgetHost {
    @Implementation
    protected void startAppWidgetConfigureActivityForResult(Activity activity, int appWidgetId, int intentFlags, int requestCode, Bundle options) {
        // The configure component comes from the info of the bound id; the tests bind the id
        // before this runs.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(AppWidgetManager.getInstance(activity).getAppWidgetInfo(appWidgetId).configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The request code is passed on, so the result comes back to the activity with it.
        activity.startActivityForResult(configure, requestCode, options);
    }
}
