package dralalio.launcher;

import android.app.StatusBarManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatusBarManager;

/** Robolectric's status bar, whose shade has no service behind it: this one records that the shade was expanded, as the system would expand it. */
@Implements(StatusBarManager.class)
public class RecordingStatusBarManager extends ShadowStatusBarManager {
    /**
     * Static, so the count carries across tests in one JVM. Read it as a difference from an
     * earlier value.
     */
    public static int expanded;

    @Implementation
    protected void expandNotificationsPanel() {
        expanded++;
    }
}
