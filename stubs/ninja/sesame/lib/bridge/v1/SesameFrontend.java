// Stand-in for the Sesame bridge library, which is not served: a small working replacement on this device. It connects at
// once (there is no Sesame app process to bind to), keeps the integration's on/off state in its own preferences, and
// hands out the shortcuts a run or test puts in shortcuts.
package ninja.sesame.lib.bridge.v1;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SesameFrontend {
    private static final String PREFERENCES = "sesame_bridge";
    private static final String KEY_INTEGRATION = "integration_enabled";

    /** The shortcuts the Sesame app has for the apps on this device, newest first: only a run's or test's own call adds one. */
    public static final List<SesameShortcut> shortcuts = new CopyOnWriteArrayList<>();

    private SesameFrontend() {
    }

    /** At most max of the shortcuts for the component's app, newest first; flag is the caller's, which this device ignores. */
    public static List<SesameShortcut> getRecentComponentShortcuts(ComponentName component, boolean flag, int max) {
        List<SesameShortcut> recent = new ArrayList<>();
        for (SesameShortcut shortcut : shortcuts) {
            if (recent.size() < max && component.getPackageName().equals(shortcut.packageName)) {
                recent.add(shortcut);
            }
        }
        return recent;
    }

    /** Adds the launcher's authorisation to an intent bound for the Sesame app; on this device there is none to add. */
    public static void addPackageAuth(Context context, Intent intent) {
    }

    /** Connects to the Sesame app: the callback hears onConnect right away. */
    public static void init(Context context, SesameInitOnComplete callback) {
        callback.onConnect();
    }

    public static void disconnect(Context context) {
    }

    /** Turns the integration on or off, as the Sesame app would keep it. */
    public static void setIntegrationState(Context context, boolean enabled) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(KEY_INTEGRATION, enabled).apply();
    }

    /** Whether the user turned the Sesame integration on. */
    public static boolean getIntegrationState(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(KEY_INTEGRATION, false);
    }
}
