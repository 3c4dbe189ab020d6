package dralalio.launcher.shortcut;

import android.content.pm.LauncherApps;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLauncherApps;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's LauncherApps, which starts no shortcut: this one records the shortcuts started, as the system would start them. */
@Implements(LauncherApps.class)
public class RecordingLauncherApps extends ShadowLauncherApps {
    /**
     * Static, so entries stay across tests that run in the same sandbox.
     */
    public static final List<String> started = new ArrayList<>();

    @Implementation
    protected void startShortcut(String packageName, String shortcutId, Rect sourceBounds, Bundle startActivityOptions, UserHandle user) {
        // Records package/id and starts nothing; bounds, options and user are ignored.
        started.add(packageName + "/" + shortcutId);
    }
}
