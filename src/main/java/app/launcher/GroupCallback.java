package app.launcher;

/** Told when a notification group has flushed its changes. */
public interface GroupCallback {
    /**
     * Runs after the flush, so the group's state is complete here.
     */
    void onGroupChanged(ItemGroup group);
}
