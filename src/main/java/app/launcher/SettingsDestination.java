/*
 * A singleton Destination whose open call starts SettingsActivity from the given context, passing
 * null as the second argument.
 */
package app.launcher;

import android.content.Context;

import dralalio.launcher.settings.SettingsActivity;

/** The launcher's settings screen. */
public final class SettingsDestination implements Destination {
    public static final SettingsDestination INSTANCE = new SettingsDestination();

    @Override
    public void open(Context context) {
        SettingsActivity.start(context, null);
    }
}
