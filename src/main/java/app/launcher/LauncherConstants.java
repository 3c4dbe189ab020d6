/*
 * Holds the fixed home activity component name and an instance field that is always null.
 */
package app.launcher;

import android.content.ComponentName;

public final class LauncherConstants {
	public static final ComponentName homeComponent = new ComponentName("dralalio.launcher", "dralalio.launcher.ui.HomeActivity");

	public static final LauncherConstants instance = null;
}
