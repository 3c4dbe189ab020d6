package app.launcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

/** One action button of a notification: its title, icon and the intent it sends. */
public final class ActionItem {
    // Null for an action that wraps no Notification.Action, such as a quick reply choice.
    public final Notification.Action action;
    public final CharSequence title;
    public final Drawable icon;
    public final PendingIntent intent;
    public final String key;

    public ActionItem(Notification.Action action, CharSequence title, Drawable icon, PendingIntent intent, String key) {
        this.action = action;
        this.title = title;
        this.icon = icon;
        this.intent = intent;
        this.key = key;
    }

    /**
     * Only holds the static factory; it is never instantiated.
     */
    public static final class Companion {
        private Companion() {
        }

        /** The item for a notification action, or null when the action has no title or no intent. */
        public static ActionItem fromAction(Notification.Action action) {
            // Without a title the item cannot be shown, and without an intent it cannot be sent.
            if (action.title == null || action.actionIntent == null) {
                return null;
            }
            // Icon and key stay null for items made from a notification action.
            return new ActionItem(action, action.title, null, action.actionIntent, null);
        }
    }
}
