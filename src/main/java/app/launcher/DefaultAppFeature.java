package app.launcher;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.Build;

/** Whether the system lets the user pick the launcher as the default home app through its roles. */
public final class DefaultAppFeature {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public boolean isSupported(Context context) {
            // RoleManager exists only from Android 10, so earlier versions always report false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return false;
            }
            RoleManager roles = context.getSystemService(RoleManager.class);
            // Also false when the service is missing or the home role is not offered.
            return roles != null && roles.isRoleAvailable(RoleManager.ROLE_HOME);
        }
    }
}
