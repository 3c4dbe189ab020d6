/*
 * Turns a tap on a reply choice into a reply. The choice view's text goes into a fresh intent as a
 * RemoteInput result, and that intent is sent through the reply's pending intent.
 */
package app.launcher;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dralalio.launcher.R;

/** Sends the tapped reply choice through the notification's reply action. */
public final class ReplyClickListener implements View.OnClickListener {
    public final LauncherContext launcherContext;
    public final ItemModel reply;
    public final TextView choiceView;
    // RemoteInput.SOURCE_FREE_FORM_INPUT (0) or SOURCE_CHOICE (1), reported to the app where supported.
    public final int resultSource;

    public ReplyClickListener(LauncherContext launcherContext, ItemModel reply, TextView choiceView, int resultSource) {
        this.launcherContext = launcherContext;
        this.reply = reply;
        this.choiceView = choiceView;
        this.resultSource = resultSource;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle results = new Bundle();
        // The text goes under the reply action's result key, where RemoteInput results are looked
        // up.
        results.putCharSequence(reply.replyAction.getResultKey(), choiceView.getText());
        RemoteInput.addResultsToIntent(reply.action.getRemoteInputs(), intent, results);
        // The result source can only be set from API 28 (P), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            RemoteInput.setResultsSource(intent, resultSource);
        }
        try {
            reply.pendingIntent.send(launcherContext.context, 0, intent);
        } catch (PendingIntent.CanceledException e) {
            Toast.makeText(launcherContext.context, R.string.error_unknown, Toast.LENGTH_SHORT).show();
        }
    }
}
