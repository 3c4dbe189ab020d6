/*
 * Pairs a component, built from the session key's package and a given class name, with the key's
 * user; the getters read back from that component.
 */
package app.launcher;

import android.content.ComponentName;
import android.os.UserHandle;

/** The activity an app entry starts, for the entry's user. */
public final class AppTarget {
    public final ComponentName component;
    public final UserHandle user;

    public AppTarget(SessionKey sessionKey, String className) {
        // The package always comes from the session key and never from the class name.
        this.component = new ComponentName(sessionKey.packageName, className);
        this.user = sessionKey.user;
    }

    public String getPackageName() {
        return component.getPackageName();
    }

    public String getClassName() {
        return component.getClassName();
    }
}
