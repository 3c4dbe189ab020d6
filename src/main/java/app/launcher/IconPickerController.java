/*
 * Applies an icon-pack choice either to the launcher as a whole or to one shortcut item, and
 * builds accent-tinted drawables. Both static methods take the controller explicitly and reach its
 * collaborators through it. Pack choices are dispatched on sentinel package names, pack icons load
 * on the task runner, and analytics events record resets and custom picks.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import dralalio.launcher.R;

import java.util.Objects;

public final class IconPickerController {
	public final Context context;
	public final IconPackController iconPackResolver;
	public final AdaptiveIconSettings iconSettings;
	public final WallpaperChangeHandler wallpaperChangeHandler;
	public final AsyncTasks asyncTasks;
	public final LauncherModeProvider taskRunner;
	public final IconCache iconCache;
	public final DeviceInfo deviceInfo;
	public final Analytics analytics;
	public final ItemDatabase itemDatabase;
	public final IconRepository iconRepository;

	public final PackageManager packageManager;
	public final IconPackFactory iconTheme;

	public IconPickerController(Context context, IconPackController iconPackResolver, AdaptiveIconSettings iconSettings,
				WallpaperChangeHandler wallpaperChangeHandler, AsyncTasks asyncTasks, LauncherModeProvider taskRunner,
				IconCache iconCache, DeviceInfo deviceInfo, Analytics analytics, ItemDatabase itemDatabase, IconRepository iconRepository) {
		this.context = context;
		this.iconPackResolver = iconPackResolver;
		this.iconSettings = iconSettings;
		this.wallpaperChangeHandler = wallpaperChangeHandler;
		this.asyncTasks = asyncTasks;
		this.taskRunner = taskRunner;
		this.iconCache = iconCache;
		this.deviceInfo = deviceInfo;
		this.analytics = analytics;
		this.itemDatabase = itemDatabase;
		this.iconRepository = iconRepository;

		// The package manager and icon factory are derived once here, from the context and the
		// icon settings.
		this.packageManager = context.getPackageManager();
    this.iconTheme = iconSettings.getIconFactory();
	}

	/**
	 * textRun must be non-null because its packageName is read first; a null item means the choice
	 * sets the launcher-wide icon pack.
	 */
	public static final void applyIconChange(IconPickerController controller, TextRun textRun, BaseShortcutItem item, String defaultPackage) {
		if (Objects.equals(textRun.packageName, "~more~")) {
			AsyncTasks.CoroutineLaunchers.launch(controller.asyncTasks, false, null, new MoreIconPacksSheet(), 3, null);
		} else {
			if (item == null) {
				if (Objects.equals(textRun.packageName, "~none~")) {
					// Choosing "~none~" clears the pack by passing null.
					textRun = null;
				}

				controller.iconSettings.setIconPack(textRun);
			} else {
				String packageName = textRun.packageName;
				if (Objects.equals(packageName, "~reset~")) {
					// A reset passes a null icon and is logged as reset_custom_icon.
					controller.iconPackResolver.applyIcon(item, null);
					Analytics.logEvent(controller.analytics, "reset_custom_icon", null, 2);
				} else if (Objects.equals(packageName, "~none~")) {
					controller.iconPackResolver.applyIcon(item, DefaultIcon.INSTANCE);
				} else {
					// The pack context follows the current dark mode; a null result sends control
					// to the fallbacks below.
					Context pack = IconPackController.Companion.createPackContext(controller.context, packageName, controller.wallpaperChangeHandler.getDarkMode());
					if (pack != null) {
						IconPackResources resources = new IconPackResources(pack, packageName);
						controller.taskRunner.execute(new IconLoadTask(controller.context, resources, item));
						// For example, picking defaultPackage itself logs
						// custom_icon_default_pack, and any other pack logs
						// custom_icon_different_pack.
						String event = Objects.equals(packageName, defaultPackage) ? "custom_icon_default_pack" : "custom_icon_different_pack";
						Analytics.logEvent(controller.analytics, event, null, 2);
					} else if (Objects.equals(packageName, defaultPackage) && item instanceof AppInfoItem) {
						// Only reset when the app's 0x40 flag is set; otherwise leave the icon as it is
						if ((((AppInfoItem) item).flags & 0x40) == 64) {
							// With flags 0x41, 0x41 & 0x40 gives 64, so the icon resets; with
							// flags 0x01 the test gives 0 and nothing changes.
							controller.iconPackResolver.applyIcon(item, null);
							Analytics.logEvent(controller.analytics, "reset_custom_icon", null, 2);
						}
					} else {
						// Any other package whose context can't be created is still stored as a
						// ResourceIcon naming that package.
						controller.iconPackResolver.applyIcon(item, new ResourceIcon(packageName));
					}
				}
			}
		}

	}

	public static final Drawable tintDrawable(IconPickerController controller, Context context, Drawable source) {
		// Reads the theme's primaryColorThinAgainstWhite colour, or 0 when the attribute is unset,
		// and pairs it with the white colour resource.
		TypedArray accentColors = context.obtainStyledAttributes(new int[]{R.attr.primaryColorThinAgainstWhite});
		try {
			int accentColor = accentColors.getColor(0, 0);
			int white = ColorResolver.resolve(controller.context, R.color.white);
			return new TintedDrawable(context, source, accentColor, white, 0.0F, 16);
		} finally {
			// Recycling in finally releases the TypedArray even if building the drawable throws.
			accentColors.recycle();
		}
	}
}
