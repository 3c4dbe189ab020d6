/*
 * Turns an installed app widget provider into a launcher item. The constructor derives a session
 * key, a badged label and a component key from the provider and its profile, and loads a
 * description on newer Android. Items sort by minimum area. The icon prefers the provider's
 * preview image and otherwise wraps a processed provider icon in a preview drawable. Launching
 * does nothing.
 */
package app.launcher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import dralalio.launcher.savesystem.Database;
import kotlinx.coroutines.CoroutineScope;

public final class WidgetItem extends BaseShortcutItem implements Comparable {
  public static final Companion Companion = new Companion(null);

  public final AppWidgetProviderInfo providerInfo;
  public final CharSequence description;
  public final ComponentKey widgetKey;


  public WidgetItem(int id, AppWidgetProviderInfo providerInfo, Context context, Analytics analytics, IconRepository iconRepository, Database database, AdaptiveIconSettings iconSettings, CoroutineScope scope, final ProfileService labelFormatter) {
    super(new SessionKey(providerInfo.provider.getPackageName(), providerInfo.getProfile()), new InfoId(id, 7),
        labelFormatter.getBadgedLabel(providerInfo.loadLabel(context.getPackageManager()), providerInfo.getProfile()),
        "#", 0, IconSource.DEFAULT, 0, context, analytics, iconRepository, database, iconSettings, scope, labelFormatter);

    this.providerInfo = providerInfo;
    this.widgetKey = new ComponentKey(providerInfo.provider, providerInfo.getProfile());

    // Older devices keep a null description, so readers must handle null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      description = providerInfo.loadDescription(context); // API 31 and above only.
    } else {
      description = null;
    }
  }

  @Override
  public int compareTo(Object other) {
    // Comparing against anything but a WidgetItem throws ClassCastException.
    WidgetItem otherItem = (WidgetItem) other;
    // Orders by minimum area: 40x40 against 110x40 gives 1600 - 4400 = -2800, so the smaller
    // widget sorts first.
    return this.providerInfo.minWidth * this.providerInfo.minHeight - otherItem.providerInfo.minWidth * otherItem.providerInfo.minHeight;
  }

  @Override
  public Drawable loadIcon(Context context) {
    Drawable preview = providerInfo.loadPreviewImage(context, 0);

    if (preview == null) {
      Drawable icon = providerInfo.loadIcon(context, 0);
      // Null is returned only when there is neither a preview nor an icon.
      if (icon == null) {
        return null;
      } else {
        Drawable processedIcon = iconSettings.getIconFactory().processIcon(icon);
        return new WidgetPreviewDrawable(context, processedIcon, providerInfo);
      }
    } else {
      return preview;
    }
  }

  @Override
  public void launch(LauncherContext component, View view, ItemHolder holder, Bundle args) {
    // noop
  }

  public static final class Companion {
    public Companion(ConstructorMarker marker) {
    }

  }
}
