package app.launcher;

import android.util.SparseArray;

/** The launcher's own actions placed as items (id position 6), by their number. */
public final class AppLookup {
    private final SparseArray<LauncherAction> actions = new SparseArray<>();

    public void register(LauncherAction action) {
        // Actions are keyed by their id's category. Registering a second action with the same
        // category replaces the first.
        actions.put(action.id.getCategory(), action);
    }

    /** The action with the number, or null. */
    public LauncherAction getItem(int id) {
        return actions.get(id);
    }
}
