package app.launcher;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Disconnects a Play services client on the main thread once its sign-out completes.
 */
public final class ClientSignOutHandler implements BaseGmsClient.SignOutCallbacks {
    public final Connection connection;

    public ClientSignOutHandler(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onSignOutComplete() {
        // Posted rather than run here, so the disconnect happens on the main thread after this
        // callback returns.
        new Handler(Looper.getMainLooper()).post(new SignOutDisconnectTask(this));
    }

    /**
     * A connection to one Play services API through its client.
     */
    public static final class Connection {
        public final Api.Client client;

        public Connection(Api.Client client) {
            this.client = client;
        }
    }
}
