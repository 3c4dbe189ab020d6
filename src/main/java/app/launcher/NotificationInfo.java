package app.launcher;

import android.os.UserHandle;

/** The user profile that notification keys and settings pages are resolved for. */
public final class NotificationInfo {
    /**
     * Combined with a package name to form a SessionKey, as NotificationRecord does.
     */
    public final UserHandle user;

    public NotificationInfo(UserHandle user) {
        this.user = user;
    }

    public UserHandle getUser() {
        return user;
    }
}
