package app.launcher;

/** The delayed flush of a notification group (task kind 5 of the group): hands the group's changes to its callback. */
public final class FlushRunnable implements Runnable {
    private final ItemGroup group;

    public FlushRunnable(ItemGroup group, int kind) {
        this.group = group;
    }

    @Override
    public void run() {
        // Cleared before the callback, so a change made during the callback can schedule a new
        // flush.
        group.scheduled = false;
        group.callback.onGroupChanged(group);
    }
}
