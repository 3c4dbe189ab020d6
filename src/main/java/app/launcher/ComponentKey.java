/*
 * A value key that pairs a ComponentName with a UserHandle. It can be built from both parts, from
 * a LauncherActivityInfo, or from package and class names. equals and hashCode make it usable in
 * sets and maps.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;

import java.util.Objects;

/**
 * Identifies a launchable activity for one user profile; equal when component and user are equal.
 */
public class ComponentKey {
    public final ComponentName componentName;
    public final UserHandle handle;

    public ComponentKey(ComponentName componentName, UserHandle handle) {
        this.componentName = componentName;
        this.handle = handle;
    }

    public ComponentKey(LauncherActivityInfo info) {
        this(info.getComponentName(), info.getUser());
    }

    public ComponentKey(String packageName, String className, UserHandle handle) {
        this(new ComponentName(packageName, className), handle);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ComponentKey)) {
            return false;
        }
        ComponentKey that = (ComponentKey) other;
        // componentName must be non-null because equals is called on it, while Objects.equals lets
        // handle be null.
        return componentName.equals(that.componentName) && Objects.equals(handle, that.handle);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys land in the same bucket.
        return Objects.hash(componentName, handle);
    }
}
