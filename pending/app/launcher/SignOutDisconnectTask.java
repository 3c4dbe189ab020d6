package app.launcher;

/**
 * When run, disconnects the owner's client with a message naming the client's class and saying it
 * was signed out.
 */
public final class SignOutDisconnectTask implements Runnable {
    public final ClientSignOutHandler owner;

    public SignOutDisconnectTask(ClientSignOutHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void run() {
        com.google.android.gms.common.api.TdgWHhKVCMAil4CcgphS9XW71.FgFVUsUA6NEb1f client = this.owner.connection.client;
        client.I0pyNB40PTJcKvP4DWUdHuG8746(client.getClass().getName()
                .concat(" disconnecting because it was signed out."));
    }
}
