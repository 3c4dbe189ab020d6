/*
 * Turns off Java language access checks on whatever reflective member apply receives.
 */
package app.launcher;

import java.lang.reflect.AccessibleObject;

public final class AccessibleSetter extends AccessibleBase {
    public AccessibleSetter() {
    }

    @Override
    public void apply(AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
