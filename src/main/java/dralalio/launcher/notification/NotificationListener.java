package dralalio.launcher.notification;

import android.content.SharedPreferences;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.List;

import app.launcher.AsyncTasks;
import app.launcher.BatchRegistry;
import app.launcher.GroupCallback;
import app.launcher.ItemComparator;
import app.launcher.ItemGroup;
import app.launcher.NotificationDotsController;
import app.launcher.NotificationRanking;
import app.launcher.NotificationBatcher;
import app.launcher.NotificationHistoryDatabase;
import app.launcher.NotificationInfo;
import app.launcher.NotificationStore;
import app.launcher.PlaybackItem;
import app.launcher.PromptEventBus;
import app.launcher.SessionKey;
import app.launcher.SessionTracker;
import app.launcher.Snapshot;
import app.launcher.TimeTickSource;
import kotlinx.coroutines.CoroutineScope;
import org.koin.java.KoinJavaComponent;

import static app.launcher.ErrorLogKt.logError;

/**
 * The launcher's notification listener service; instance is the connected service, or null while
 * the system has it unbound. It keeps the posted notifications grouped by app (snapshot) and the
 * media session whose player notification is shown (selectionHolder).
 */
public class NotificationListener extends NotificationListenerService
        implements MediaSessionManager.OnActiveSessionsChangedListener, GroupCallback {
    public static final Companion Companion = new Companion();

    public static NotificationListener instance;
    // The dots controller while the home screen is in front; it re-attaches itself on resume.
    public static NotificationDotsController dotsController;

    public final Snapshot snapshot = new Snapshot();
    public SessionTracker selectionHolder;
    // Takes the floating (batched) notifications; null while no batcher runs.
    public Notifier notifier;
    // Holds back notifications until the batch time; null while batching is off.
    public NotificationBatcher batcher;
    // What the listener took out of the shade, and why.
    public final NotificationStore store = new NotificationStore();
    /**
     * Main-looper handler, shared with the session tracker and every group.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ItemComparator comparator = new ItemComparator();
    private Listener callback;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        // Set first. release clears it again.
        instance = this;
        selectionHolder = new SessionTracker(this, handler);
        // Groups from an earlier connection are dropped, and the active notifications are read in
        // again.
        snapshot.groups.clear();
        try {
            StatusBarNotification[] active = getActiveNotifications();
            RankingMap rankings = getCurrentRanking();
            if (active != null) {
                for (StatusBarNotification sbn : active) {
                    add(sbn, rankings);
                }
            }
        } catch (RuntimeException e) {
            // A failure while reading the active notifications is logged. The service still
            // attaches with what it read.
            logError(e, null);
        }
        // The tracker attaches and the batcher starts only after the snapshot is filled.
        selectionHolder.attach();
        updateBatcher();
        NotificationDotsController controller = dotsController;
        if (controller != null) {
            // Only when the home screen's controller exists. Otherwise the controller attaches
            // itself on resume.
            setCallback(controller);
        }
    }

    @Override
    public void onListenerDisconnected() {
        // Released before the superclass call. The same object may connect again later.
        release();
        super.onListenerDisconnected();
    }

    @Override
    public void onDestroy() {
        // A new connection may already have replaced this service.
        if (instance == this) {
            release();
        }
        super.onDestroy();
    }

    private void release() {
        // Clears instance unconditionally. onDestroy checks instance first, so a newer service
        // stays set.
        instance = null;
        if (batcher != null) {
            // release(false) here, while updateBatcher calls release(true) when batching is turned
            // off.
            batcher.release(false);
            batcher = null;
        }
        if (selectionHolder != null) {
            // selectionHolder stays set after release, so getSessionTracker still returns it.
            selectionHolder.release();
        }
    }

    /** Batching runs while some app's notifications are batched (BatchRegistry): starts or stops the batcher to match. */
    public void updateBatcher() {
        BatchRegistry registry = KoinJavaComponent.get(BatchRegistry.class);
        // Needs API 26 and at least one batched item in the registry.
        boolean on = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !registry.snapshot().items.isEmpty();
        // An existing batcher is kept, not replaced, so at most one runs.
        if (on && batcher == null) {
            batcher = new NotificationBatcher(this, true, KoinJavaComponent.get(SharedPreferences.class),
                    KoinJavaComponent.get(CoroutineScope.class), registry, new NotificationInfo(Process.myUserHandle()),
                    KoinJavaComponent.get(TimeTickSource.class), store, KoinJavaComponent.get(PromptEventBus.class),
                    KoinJavaComponent.get(AsyncTasks.class), this);
        } else if (!on && batcher != null) {
            batcher.release(true);
            batcher = null;
        }
    }

    /** The media session tracker while the service is connected. */
    public SessionTracker getSessionTracker() {
        return selectionHolder;
    }

    /** Sends snapshot and selection changes to callback, and tells it the current state at once. */
    public void setCallback(Listener callback) {
        this.callback = callback;
        // The callback replaces any earlier one, for both the snapshot and the tracker.
        snapshot.updateListener(callback);
        if (selectionHolder != null) {
            selectionHolder.listener = callback;
            // A media session picked while nobody listened is handed on now.
            if (selectionHolder.needsUpdate) {
                selectionHolder.needsUpdate = false;
                callback.onSelectionChanged(selectionHolder.selection);
            }
        }
        // Called last, after any pending selection, with the full snapshot.
        callback.onListenerConnected(snapshot);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        // The notification is grouped even when the batcher then holds it back.
        PlaybackItem item = add(sbn, rankingMap);
        // A batched notification is held back until the summary.
        if (item != null && batcher != null && batcher.handleNotification(item)) {
            return;
        }
        // A media player item reaches the tracker only when the batcher did not take it.
        if (item != null && selectionHolder != null && item.isMediaPlayer()) {
            selectionHolder.onPlayerChanged(item, true);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap) {
        // Groups are keyed by package and user, so one app in two profiles has two groups.
        SessionKey key = new SessionKey(sbn.getPackageName(), sbn.getUser());
        ItemGroup group = snapshot.groups.get(key);
        if (group == null) {
            return;
        }
        for (PlaybackItem item : group.items) {
            if (item.getKey().equals(sbn.getKey())) {
                // The break right after the removal ends the loop, so the list is not iterated
                // after it changes.
                group.items.remove(item);
                NotificationHistoryDatabase.get(this).historyDao().insert(item);
                // The group's change is only scheduled here. onGroupChanged drops the group once
                // it is empty.
                group.scheduleFlush();
                if (selectionHolder != null && item.isMediaPlayer()) {
                    selectionHolder.onPlayerChanged(item, false);
                }
                if (dotsController != null) {
                    dotsController.onItemRemoved(key, item.getDismissedByUser());
                }
                break;
            }
        }
    }

    private PlaybackItem add(StatusBarNotification sbn, RankingMap rankingMap) {
        Ranking ranking = new Ranking();
        // With a null map, or a notification missing from the ranking, nothing is grouped and null
        // is returned.
        if (rankingMap == null || !rankingMap.getRanking(sbn.getKey(), ranking)) {
            return null;
        }
        PlaybackItem item = new PlaybackItem(this, sbn, new NotificationRanking(ranking), java.util.Collections.emptyList(), false);
        ItemGroup group = snapshot.groups.get(item.getSessionKey());
        if (group == null) {
            // The first item creates its group. Later items are inserted in the comparator's
            // order.
            snapshot.groups.put(item.getSessionKey(), new ItemGroup(item, this, handler, comparator));
        } else {
            group.insertSorted(item);
        }
        return item;
    }

    /** A group flushed its changes: its app's dot is told, and an emptied group is dropped. */
    @Override
    public void onGroupChanged(ItemGroup group) {
        SessionKey key = null;
        // The key is found by identity. A group no longer in the snapshot is ignored.
        for (java.util.Map.Entry<SessionKey, ItemGroup> entry : snapshot.groups.entrySet()) {
            if (entry.getValue() == group) {
                key = entry.getKey();
                break;
            }
        }
        if (key == null) {
            return;
        }
        boolean hasDot = !group.items.isEmpty();
        if (!hasDot) {
            // An emptied group is removed, and its dot is reported as gone.
            snapshot.groups.remove(key);
        }
        Snapshot.Listener listener = snapshot.getListener();
        if (listener != null) {
            listener.notifyDotChanged(key, hasDot);
        }
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        if (selectionHolder != null) {
            // A copy: the tracker keeps the list to tell the next change from this one.
            selectionHolder.updateSessions(controllers == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>(controllers));
        }
    }

    /**
     * The summary notification of the item's group while the item is its last child, or null when
     * its group has none or other children (cancelling a summary cancels all its children).
     */
    public PlaybackItem findSummary(PlaybackItem item) {
        ItemGroup group = snapshot.groups.get(item.getSessionKey());
        // An item outside any notification group has no summary.
        if (group == null || item.getGroupKey() == null) {
            return null;
        }
        PlaybackItem summary = null;
        int children = 0;
        for (PlaybackItem other : group.items) {
            // Only items with the same group key are counted, the summary and children alike.
            if (!item.getGroupKey().equals(other.getGroupKey())) continue;
            if (other.isGroupSummary()) summary = other;
            else children++;
        }
        // A summary with one child, this item, is returned. With two children, or no summary, the
        // result is null.
        return children > 1 ? null : summary;
    }

    /** The posted notifications, group by group. */
    public List<PlaybackItem> activeNotificationsToList() {
        List<PlaybackItem> items = new java.util.ArrayList<>();
        for (ItemGroup group : snapshot.groups.values()) {
            // Items keep the order they have within their group.
            items.addAll(group.items);
        }
        return items;
    }

    /** Records that the listener took the item out of the shade, and the reason (negative: -1 to -3 dismissed from the batch, -4 batched). */
    public void cancelWithReason(PlaybackItem item, int reason) {
        item.recordDismissal(reason);
        store.put(item, reason);
    }

    /** Cancelling the item failed: logs it and drops the item, which the system may no longer hold. */
    public void onError(PlaybackItem item, Throwable error) {
        if (error != null) {
            logError(error, null);
        }
        ItemGroup group = snapshot.groups.get(item.getSessionKey());
        // A flush is scheduled only when the item was still in its group.
        if (group != null && group.items.remove(item)) {
            group.scheduleFlush();
        }
    }

    /** What the dots controller hears from the listener: connection, dot and media selection changes. */
    public interface Listener extends Snapshot.Listener, SessionTracker.SelectionListener {
        void onListenerConnected(Snapshot snapshot);
    }

    /** Takes back floating notifications the user dismissed. */
    public interface Notifier {
        void dismissAll(PlaybackItem item, boolean showNotification);
    }

    public static final class Companion {
        public NotificationListener getInstance() {
            return instance;
        }
    }
}
