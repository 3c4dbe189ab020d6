/*
 * Keeps one media session selected and paired with a media-player playback item, using the active
 * sessions MediaSessionManager reports and the playback items in the notification listener's
 * snapshot groups. attach registers for session changes and passes the sorted session list to
 * updateSessions, which skips unchanged lists and otherwise calls chooseSelection. onPlayerChanged
 * adjusts the choice as playback items are added or removed, and release unregisters and clears
 * it. Every change goes through setSelection, which hands the Selection to the listener or, when
 * none is set, raises needsUpdate.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Handler;
import android.os.UserHandle;

import dralalio.launcher.notification.NotificationListener;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class SessionTracker {
    /**
     * Playback item of the current selection, which onPlayerChanged matches incoming items
     * against.
     */
    public PlaybackItem activePlayer;
    public SelectionListener listener;
    public Selection selection;
    /**
     * Set when a selection changes while no listener is attached; this class never clears it.
     */
    public boolean needsUpdate;
    /**
     * Incremented before each new Selection is built, so each fresh pick gets a larger index than
     * the last; swapping the player inside the current selection reuses the value.
     */
    public int selectionId;
    public final NotificationListener notificationListener;
    public final Handler handler;
    public ComponentName componentName;
    public MediaSessionManager sessionManager;
    public List<MediaController> sessions;
    /**
     * Controllers that chooseSelection leaves out of sessions; starts as the same empty list as
     * sessions.
     */
    public List<MediaController> retainedSessions;
    public final UserHandle userHandle;

    public SessionTracker(NotificationListener listener, Handler handler) {
        this.notificationListener = listener;
        this.handler = handler;
        this.componentName = new ComponentName(listener.getPackageName(), listener.getClass().getName());
        this.sessionManager = (MediaSessionManager) listener.getSystemService(Context.MEDIA_SESSION_SERVICE);
        this.sessions = CollectionsKt.emptyList();
        this.retainedSessions = this.sessions;
        this.userHandle = android.os.Process.myUserHandle();
    }

    // Reselects only when the package names or session tokens of the active sessions changed.
    public final void updateSessions(List<MediaController> sessions) {
        boolean unchanged = false;
        if (this.sessions.isEmpty() && sessions.isEmpty()) {
            unchanged = true;
        } else if (this.sessions.size() == sessions.size()) {
            unchanged = true;
            int index = 0;
            for (MediaController oldController : this.sessions) {
                int next = index + 1;
                // Catches the counter wrapping negative past Integer.MAX_VALUE.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                MediaController newController = sessions.get(index);
                if (!Objects.equals(oldController.getPackageName(), newController.getPackageName())
                        || !Objects.equals(oldController.getSessionToken(), newController.getSessionToken())) {
                    unchanged = false;
                    break;
                }
                index = next;
            }
        }
        if (unchanged) {
            return;
        }
        chooseSelection(sessions);
    }

    /**
     * Unregisters the session callback and drops the selection; retainedSessions and selectionId
     * keep their values.
     */
    public final void release() {
        if (this.sessionManager != null) {
            this.sessionManager.removeOnActiveSessionsChangedListener(this.notificationListener);
        }
        this.activePlayer = null;
        setSelection(null);
        this.sessions = CollectionsKt.emptyList();
    }

    /**
     * Stores the session list, then selects the first session in list order whose package has a
     * group for this user containing a media-player item. Example: with sessions [A,B], where A's
     * group has no player and B's has player P, the result is Selection(B, ++selectionId, P). With
     * no match, the selection is cleared.
     */
    public final void chooseSelection(List<MediaController> sessions) {
        if (!this.retainedSessions.isEmpty()) {
            // Works on a copy so the caller's list is untouched, taking out each retained
            // controller that it contains.
            List<MediaController> remaining = new ArrayList<>(sessions);
            List<MediaController> retained = this.retainedSessions;
            for (MediaController retainedController : retained) {
                if (!remaining.remove(retainedController)) {
                    this.retainedSessions = CollectionsKt.minus(retained, retainedController);
                }
            }
            this.sessions = remaining;
        } else {
            this.sessions = sessions;
        }
        if (!this.sessions.isEmpty()) {
            for (MediaController controller : this.sessions) {
                SessionKey key = new SessionKey(controller.getPackageName(), this.userHandle);
                ItemGroup group = this.notificationListener.snapshot.groups.get(key);
                if (group != null) {
                    Iterator<PlaybackItem> it = group.items.iterator();
                    PlaybackItem player = null;
                    while (it.hasNext()) {
                        PlaybackItem entry = it.next();
                        if (entry.isMediaPlayer()) {
                            player = entry;
                            break;
                        }
                    }
                    if (player != null) {
                        this.activePlayer = player;
                        setSelection(new Selection(controller, ++this.selectionId, player));
                        return;
                    }
                }
            }
        }
        this.activePlayer = null;
        setSelection(null);
    }

    /**
     * Registers on the given handler, then reads the current sessions once, so a selection exists
     * before the first change callback.
     */
    public final void attach() {
        try {
            if (this.sessionManager != null) {
                this.sessionManager.addOnActiveSessionsChangedListener(this.notificationListener, this.componentName, this.handler);
                List<MediaController> activeSessions = this.sessionManager.getActiveSessions(this.componentName);
                if (activeSessions.size() > 1) {
                    // Sorts the returned list in place; the order matters because updateSessions
                    // compares by position and chooseSelection takes the first match.
                    CollectionsKt.sortWith(activeSessions, new SessionComparator<>());
                }
                updateSessions(activeSessions);
            }
        } catch (Exception e) {
            LauncherUtils.logException(e, null, 1);
        }
    }

    /**
     * On an add with no tracked sessions, nothing changes; a removal is ignored unless it is the
     * current player's notification.
     */
    public final void onPlayerChanged(PlaybackItem notificationEntry, boolean added) {
        PlaybackItem current = this.activePlayer;
        if (added) {
            if (this.sessions.isEmpty()) {
                return;
            }
            // The same item, or one with the same key, replaces the player inside the current
            // selection without bumping selectionId, so listeners see an update rather than a new
            // pick.
            if (current != null && (notificationEntry == current || notificationEntry.sameKeyAs(current))) {
                this.activePlayer = notificationEntry;
                Selection previous = this.selection;
                if (previous != null) {
                    setSelection(new Selection(previous.controller, this.selectionId, notificationEntry));
                }
                return;
            }
            if (!notificationEntry.isMediaPlayer()) {
                return;
            }
            // A new media-player item is selected only if a tracked session shares its package.
            for (MediaController controller : this.sessions) {
                if (Objects.equals(notificationEntry.getPackageName(), controller.getPackageName())) {
                    this.activePlayer = notificationEntry;
                    setSelection(new Selection(controller, ++this.selectionId, notificationEntry));
                    return;
                }
            }
        } else if (current != null && current.isSameNotification(notificationEntry)) {
            // Falls back to the same scan as chooseSelection, also skipping groups whose item list
            // is null.
            this.activePlayer = null;
            if (!this.sessions.isEmpty()) {
                for (MediaController controller : this.sessions) {
                    SessionKey key = new SessionKey(controller.getPackageName(), this.userHandle);
                    ItemGroup group = this.notificationListener.snapshot.groups.get(key);
                    if (group == null) {
                        continue;
                    }
                    Iterable<PlaybackItem> items = group.items;
                    if (items == null) {
                        continue;
                    }
                    PlaybackItem player = null;
                    Iterator<PlaybackItem> it = items.iterator();
                    while (it.hasNext()) {
                        PlaybackItem entry = it.next();
                        if (entry.isMediaPlayer()) {
                            player = entry;
                            break;
                        }
                    }
                    if (player != null) {
                        this.activePlayer = player;
                        setSelection(new Selection(controller, ++this.selectionId, player));
                        return;
                    }
                }
            }
            // Reached only if no session has a media-player item; activePlayer is already null.
            setSelection(null);
        }
    }

    /**
     * Also fires for null, so the listener hears clears as well as picks.
     */
    public final void setSelection(Selection selection) {
        this.selection = selection;
        SelectionListener listener = this.listener;
        if (listener != null) {
            listener.onSelectionChanged(selection);
        } else {
            this.needsUpdate = true;
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(Selection selection);
    }

    /**
     * Immutable pairing of a session controller, the selectionId at the time it was made, and its
     * playback item.
     */
    public static final class Selection {
        public final MediaController controller;
        public final int index;
        public final PlaybackItem player;

        public Selection(MediaController controller, int index, PlaybackItem player) {
            this.controller = controller;
            this.index = index;
            this.player = player;
            if (!Objects.equals(controller.getPackageName(), controller.getPackageName())) {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }
    }
}
