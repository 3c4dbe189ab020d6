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


    public PendingIntentClickListener(PlaybackItem notificationEntry, AppComponent appComponent, NotificationContent itemHolder, ActionItem actionItem) {
        this.host = notificationEntry;
        this.handler = appComponent;
        this.content = itemHolder;
        this.item = actionItem;
    }

    @Override
    public final void onClick(View view) {
        PlaybackItem notificationEntry = this.host;
        AppComponent appComponent = this.handler;
        NotificationContent itemHolder = this.content;
        ActionItem actionItem = this.item;
        ItemModel itemModel = itemHolder.replyAction;
        Boolean boolResolve = null;
        // The category only counts when its key equals the action's key; otherwise it is ignored.
        if (itemModel != null && !Objects.equals(actionItem.key, itemModel.key)) {
            itemModel = null;
        }
        if (itemModel != null) {
            boolResolve = appComponent.resolver.resolve(itemModel);
        }
        // A null result covers both no matching category and a resolver that returned nothing.
        if (boolResolve == null) {
            Context context = notificationEntry.context;
            PendingIntent pendingIntent = actionItem.intent;
            if (pendingIntent != null) {
                try {
                    // Where supported, options built from the clicked view are passed with the
                    // intent.
                    if (SdkCheck.supportsSendOptions) {
                        pendingIntent.send(context, 0, null, null, null, null, LaunchOptions.fromView(view));
                    } else {
                        pendingIntent.send();
                    }
                } catch (PendingIntent.CanceledException e) {
                }
            }
        } else {
            // A non-null result means the resolver handled the click.
            boolResolve.booleanValue();
        }
    }
}
