package app.launcher

import android.os.Build

/** Platform levels the notification code branches on. */
object SdkCheck {
    // PendingIntent.send with an options bundle (M).
    @JvmField
    val supportsSendOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    // Notification.EXTRA_CONVERSATION_TITLE (N).
    @JvmField
    val supportsConversationTitle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    // Notification.EXTRA_IS_GROUP_CONVERSATION (P).
    @JvmField
    val supportsGroupConversation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
