/*
 * Extends the framework AppWidgetHost to record the host view it creates for each widget id in
 * hostViews, keeping that map in step with clearViews and deleteAppWidgetId. Listening is counted
 * through the ListenerCounter given to the constructor: startListening increments it, and
 * stopListening decrements it and stops the framework host only when it reaches zero. After a
 * successful start, attached deferred views are rebound to their items. Provider changes are
 * relayed to each registered ProvidersListener.
 */
package app.launcher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.os.DeadObjectException;
import android.os.TransactionTooLargeException;
import android.util.SparseArray;

import b.WidgetHostView;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Iterator;

public final class WidgetHostManager extends AppWidgetHost {
    public static final Companion Companion = new Companion(null);
    /**
     * Keyed by appWidgetId; entries that are DeferredWidgetView are hidden from getHostView, which
     * returns null for them.
     */
    public final SparseArray<WidgetHostView> hostViews;
    /**
     * Set by startListening and stopListening, and read by setListening to skip calls that would
     * not change state.
     */
    public boolean listening;
    public final ListenerCounter refCounter;
    public final ArrayList<ProvidersListener> providersListeners;

    public interface ProvidersListener {
        void onChanged();
    }

    public WidgetHostManager(Context context, ListenerCounter refCounter) {
        super(context, 4354);
        this.refCounter = refCounter;
        this.hostViews = new SparseArray<>();
        this.providersListeners = new ArrayList<>();
    }

    @Override // android.appwidget.AppWidgetHost
    public void clearViews() {
        super.clearViews();
        this.hostViews.clear();
    }

    @Override // android.appwidget.AppWidgetHost
    public void deleteAppWidgetId(int appWidgetId) {
        super.deleteAppWidgetId(appWidgetId);
        this.hostViews.remove(appWidgetId);
    }

    public final WidgetHostView getHostView(int appWidgetId) {
        WidgetHostView hostView = this.hostViews.get(appWidgetId);
        if (hostView instanceof DeferredWidgetView) {
            return null;
        }
        return hostView;
    }

    @Override // android.appwidget.AppWidgetHost
    public AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        WidgetHostView hostView = new WidgetHostView(context);
        // Recording the view here is what lets getHostView and the rebind loop in startListening
        // find it later.
        this.hostViews.put(appWidgetId, hostView);
        return hostView;
    }

    @Override // android.appwidget.AppWidgetHost
    public void onProviderChanged(int appWidgetId, AppWidgetProviderInfo appWidget) {
        super.onProviderChanged(appWidgetId, appWidget);
    }

    @Override // android.appwidget.AppWidgetHost
    public void onProvidersChanged() {
        if (!this.providersListeners.isEmpty()) {
            // Iterates over a copy, so a listener that adds or removes listeners inside onChanged
            // does not cause a ConcurrentModificationException.
            Iterator it = new ArrayList(this.providersListeners).iterator();
            while (it.hasNext()) {
                ((ProvidersListener) it.next()).onChanged();
            }
        }
    }

    @Override // android.appwidget.AppWidgetHost
    public void startListening() {
        this.listening = true;
        this.refCounter.value++;
        try {
            super.startListening();
        } catch (Exception e) {
            // Binder failures and framework NPEs are swallowed; anything else is rethrown.
            if (!(e.getCause() instanceof TransactionTooLargeException) && !(e.getCause() instanceof DeadObjectException)) {
                if (!(e instanceof NullPointerException)) {
                    throw e;
                }
                return;
            }
            return;
        }
        // Walks hostViews from the last index down to 0; an empty map returns at once.
        int index = this.hostViews.size() - 1;
        if (index < 0) {
            return;
        }
        while (true) {
            int next = index - 1;
            WidgetHostView hostView = this.hostViews.valueAt(index);
            // Only deferred views still attached to a window are rebound, and only when their
            // holder is attached and has a non-null item.
            if ((hostView instanceof DeferredWidgetView) && hostView.isAttachedToWindow()) {
                WidgetViewHolder widgetViewHolder = hostView.getWidgetViewHolder();
                if (widgetViewHolder != null && widgetViewHolder.attached) {
                    WidgetTile widgetTile = widgetViewHolder.item;
                    if (widgetTile != null) {
                        widgetViewHolder.bindItem(widgetTile);
                    }
                }
            }
            if (next < 0) {
                return;
            } else {
                index = next;
            }
        }
    }

    @Override // android.appwidget.AppWidgetHost
    public void stopListening() {
        this.listening = false;
        int count = this.refCounter.value;
        // Each stop must match an earlier start; a counter at 0 or below throws
        // IllegalArgumentException.
        if (!(count > 0)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        count--;
        this.refCounter.value = count;
        // Example: with the counter at 2, one stop leaves 1 and the framework keeps listening; a
        // second stop leaves 0 and super.stopListening runs, with any NullPointerException from it
        // ignored.
        if (count == 0) {
            try {
                super.stopListening();
            } catch (NullPointerException unused) {
            }
        }
    }

    public final void setListening(boolean listening) {
        // Calling setListening(true) twice increments the counter only once, because the second
        // call finds the flag already set.
        if (this.listening != listening) {
            if (listening) {
                startListening();
            } else {
                stopListening();
            }
        }
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
