package app.launcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/** One action chip of a notification: its label, icon and intent, or a suggested reply text. */
public final class ActionItem {
    public static final Companion Companion = new Companion();

    public final Notification.Action action;
    public final CharSequence label;
    public final Drawable icon;
    public final PendingIntent intent;
    public final CharSequence reply;
    // Actions are matched to the reply action by the intent they fire.
    public final PendingIntent key;

    public ActionItem(Notification.Action action, CharSequence label, Drawable icon, PendingIntent intent, CharSequence reply) {
        this.action = action;
        this.label = label;
        this.icon = icon;
        this.intent = intent;
        this.reply = reply;
        this.key = intent;
    }

    public static final class Companion {
        /** Null for an action with no title or no intent, which cannot be shown as a chip. */
        public ActionItem fromAction(Notification.Action action) {
            if (action == null || TextUtils.isEmpty(action.title) || action.actionIntent == null) {
                return null;
            }
            return new ActionItem(action, action.title, null, action.actionIntent, null);
        }
    }
}
