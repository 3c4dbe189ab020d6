package app.launcher;

import android.os.UserHandle;

import java.util.Objects;

/** Identifies one app package for one user profile; equal when package and user are equal. */
public final class SessionKey {
    public final String packageName;
    public final UserHandle user;

    public SessionKey(String packageName, UserHandle user) {
        this.packageName = packageName;
        this.user = user;
    }

    /** The key as text: the package and the user. */
    public String getId() {
        // A null user or package is printed as "null" by string concatenation.
        return packageName + "|" + user;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionKey)) {
            return false;
        }
        SessionKey that = (SessionKey) other;
        // Objects.equals accepts nulls, so keys with a null package or user still compare.
        return Objects.equals(packageName, that.packageName) && Objects.equals(user, that.user);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal keys hash alike in maps and sets.
        return Objects.hash(packageName, user);
    }
}
