/*
 * Shows, in a plain list, the notifications the listener stored with reason -4, the batched
 * reason. Items are read once from NotificationListener.instance in onCreate. The list is empty
 * when the service is not connected, and it does not change while the activity is open.
 */
package dralalio.launcher.notification.batching;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

import app.launcher.LauncherContext;
import app.launcher.NotificationStore;
import app.launcher.PlaybackItem;
import app.launcher.SessionKey;
import dralalio.launcher.R;
import dralalio.launcher.notification.NotificationListener;

/** Lists the notifications held back in the batch (the summary notification opens it); tapping one opens it. */
public class BatchedNotificationsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notification_summary);
        NotificationListener listener = NotificationListener.instance;
        List<PlaybackItem> items = new ArrayList<>();
        if (listener != null) {
            for (NotificationStore.Entry entry : listener.store.withReason(-4)) {
                items.add(entry.getItem());
            }
        }
        List<String> labels = new ArrayList<>();
        // Each row as the notification rows show it: its title, then its app and text.
        for (PlaybackItem item : items) {
            // Reached only with a connected listener, since items stays empty otherwise. Falls
            // back to the package name when the store has no app name for the session key.
            Map.Entry<SessionKey, CharSequence> app = listener.store.lookup(item.getSessionKey());
            labels.add(item.getDetails().title + "\n" + (app == null ? item.getPackageName() : app.getValue()) + " · " + item.getDetails().getText());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener((parent, view, position, id) -> {
            LauncherContext launcher = KoinJavaComponent.get(LauncherContext.class);
            // The activity closes only when openContentIntent reports success; otherwise it stays
            // open for another tap.
            if (items.get(position).openContentIntent(launcher, view)) {
                finish();
            }
        });
        setContentView(list);
    }
}
