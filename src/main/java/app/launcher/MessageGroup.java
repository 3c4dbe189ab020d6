package app.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.app.Person;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.List;

/** Consecutive messages of one sender in a conversation notification. */
public final class MessageGroup {
    public final CharSequence senderKey;
    public final Person sender;
    /**
     * Never empty: the constructor adds first.
     */
    public final List<ChatMessage> messages = new ArrayList<>();

    /**
     * first must be non-null; its sender becomes the sender of the whole group.
     */
    public MessageGroup(CharSequence senderKey, ChatMessage first) {
        this.senderKey = senderKey;
        this.sender = first.sender;
        messages.add(first);
    }

    /** The sender's picture, or a generated avatar when it has none; null without a sender. */
    public Drawable createAvatar(Context context, int color) {
        if (sender == null) {
            return null;
        }
        IconCompat icon = sender.getIcon();
        // An icon that is missing or fails to load falls back to the generated avatar.
        Drawable picture = icon == null ? null : icon.loadDrawable(context);
        return picture != null ? picture : NotificationContent.Companion.createAvatarIcon(context, sender, color, true);
    }
}
