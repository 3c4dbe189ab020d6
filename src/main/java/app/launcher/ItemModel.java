package app.launcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;

import java.util.List;

/** The reply a notification offers: the action with a free-form remote input, its intent and up to three choices. */
public final class ItemModel {
    public final NotificationItem entry;
    public final ActionItem actionItem;
    public final Notification.Action action;
    public final PendingIntent pendingIntent;
    public final RemoteInput replyAction;
    public final List<CharSequence> choices;
    // The key of the action chip this reply belongs to.
    public final String key;

    public ItemModel(NotificationItem entry, ActionItem actionItem, Notification.Action action, PendingIntent pendingIntent,
            RemoteInput replyAction, List<CharSequence> choices) {
        this.entry = entry;
        this.actionItem = actionItem;
        this.action = action;
        this.pendingIntent = pendingIntent;
        this.replyAction = replyAction;
        this.choices = choices;
        // actionItem must not be null, because its key is read here, once, at construction.
        this.key = actionItem.key;
    }

    // The notification this reply comes from.
    public PlaybackItem getNotification() {
        // The cast fails when entry is not a PlaybackItem.
        return (PlaybackItem) entry;
    }

    public List<CharSequence> getChoices() {
        // The list passed to the constructor, not a copy.
        return choices;
    }
}
