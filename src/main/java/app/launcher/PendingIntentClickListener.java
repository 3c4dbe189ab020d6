/*
 * Click handler for a notification action. It first offers the content's reply action to the
 * component's resolver, and fires the clicked item's PendingIntent only when that yields nothing.
 * The reply action is considered only if its key matches the clicked item's key.
 */
package app.launcher;

import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import java.util.Objects;

public final class PendingIntentClickListener implements View.OnClickListener {
    public final PlaybackItem host;

    public final AppComponent handler;

    public final NotificationContent content;

    public final ActionItem item;


    public PendingIntentClickListener(PlaybackItem host, AppComponent handler, NotificationContent content, ActionItem item) {
        this.host = host;
        this.handler = handler;
        this.content = content;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ItemModel replyModel = content.replyAction;
        Boolean handled = null;
        // A reply action whose key differs from the clicked item is discarded, so the resolver is
        // never asked about unrelated items.
        if (replyModel != null && !Objects.equals(item.key, replyModel.key)) {
            replyModel = null;
        }
        if (replyModel != null) {
            handled = handler.resolver.resolve(replyModel);
        }
        // A null result covers both no matching category and a resolver that returned nothing;
        // a non-null result means the resolver handled the click.
        if (handled == null) {
            Context context = host.context;
            PendingIntent pendingIntent = item.intent;
            if (pendingIntent != null) {
                // A cancelled PendingIntent is swallowed, so the click then does nothing.
                try {
                    // When the flag is set, the intent is sent with launch options built from the
                    // clicked view; otherwise it is sent with no arguments.
                    if (SdkCheck.supportsSendOptions) {
                        pendingIntent.send(context, 0, null, null, null, null, LaunchOptions.fromView(view));
                    } else {
                        pendingIntent.send();
                    }
                } catch (PendingIntent.CanceledException e) {
                }
            }
        }
    }
}
