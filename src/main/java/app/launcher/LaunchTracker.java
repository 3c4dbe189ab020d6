package app.launcher;

/** Records that an item was launched: its launch count and the analytics event. */
public final class LaunchTracker {
    private LaunchTracker() {
    }

    public static void onLaunched(LauncherContext context, BaseShortcutItem item, ItemHolder holder) {
        item.launchCount++;
        // The event is logged once per launch, with the same name for every item.
        context.analytics.logEvent("item_launched");
    }
}
