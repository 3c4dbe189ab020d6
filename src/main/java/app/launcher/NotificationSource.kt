package app.launcher

/** What the notification history is built from: the history database, the profile keys resolve for, and the sheets it shows in. */
interface NotificationSource {
    val database: NotificationHistoryDatabase
    /**
     * The profile that history SessionKeys are built for.
     */
    val resolver: NotificationInfo
    val activity: AsyncTasks
}
