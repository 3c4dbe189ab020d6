/*
 * Sets the shared ObservedChanges flag on every change notification, whatever the selfChange
 * value.
 */
package app.launcher;

import android.database.ContentObserver;

public final class ChangeFlagObserver extends ContentObserver {
    @Override
    public final void onChange(boolean selfChange) {
        ObservedChanges.changed.set(true);
    }

    public ChangeFlagObserver() {
        super(null);
    }
}
