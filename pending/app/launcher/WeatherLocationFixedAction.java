/*
 * Fills a sheet dialog builder for the weather location notice with a title, the tag
 * "WEATHER_LOCATION", a message and two buttons. The activity is held only through a
 * WeakReference, so the dialog's callbacks do not keep it strongly reachable.
 */
package app.launcher;

import dralalio.launcher.R;
import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Lambda;

public final class WeatherLocationFixedAction extends Lambda implements Callback {
   public final WeakReference<LauncherActivity> activityRef;
   public final WeatherManager host;

   public WeatherLocationFixedAction(WeatherManager host, WeakReference<LauncherActivity> activityRef) {
      super(1);
      this.host = host;
      this.activityRef = activityRef;
   }

   @Override
   public Object invoke(Object receiver) {
      SheetDialog.Builder builder = (SheetDialog.Builder) receiver;
      builder.setMessageRes(R.string.weather_location_fixed);
      builder.tag = "WEATHER_LOCATION";
      SheetDialog.Builder.applyMessage$default(builder, R.string.weather_location_fixed_message, false, 2);
      SheetDialog.Builder.applyPositiveButton$default(builder, R.string.button_okay, 0, 0, false, false, new ConfirmWeatherCallback(this.host, this.activityRef, null), 30);
      // Both buttons get the same host and activity reference: okay runs ConfirmWeatherCallback,
      // and choosing manually runs ClearCacheContinuation instead.
      builder.setNegativeButton(R.string.weather_location_fixed_choose_manually, new ClearCacheContinuation(this.host, this.activityRef, null));
      return Unit.INSTANCE;
   }
}
