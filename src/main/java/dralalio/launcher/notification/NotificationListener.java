package dralalio.launcher.notification;

import android.service.notification.NotificationListenerService;

/**
 * The launcher's notification listener service; instance is the connected service, or null while
 * the system has it unbound.
 */
public class NotificationListener extends NotificationListenerService {
    public static final Companion Companion = new Companion();

    public static NotificationListener instance;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
    }

    @Override
    public void onListenerDisconnected() {
        instance = null;
        super.onListenerDisconnected();
    }

    @Override
    public void onDestroy() {
        // A new connection may already have replaced this service.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static final class Companion {
        public NotificationListener getInstance() {
            return instance;
        }
    }
}
