package app.launcher;

/** Where the purchase sheet was opened from. */
public final class SubscriptionSource {
    /**
     * Free-form; nothing here checks or limits it.
     */
    public final String tag;

    public SubscriptionSource(String tag) {
        this.tag = tag;
    }
}
