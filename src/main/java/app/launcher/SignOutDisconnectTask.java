/*
 * Disconnects the handler's API client, giving a reason made of the client's class name followed
 * by "disconnecting because it was signed out."
 */
package app.launcher;

public final class SignOutDisconnectTask implements Runnable {
    public final ClientSignOutHandler owner;

    public SignOutDisconnectTask(ClientSignOutHandler handler) {
        this.owner = handler;
    }

    @Override
    public final void run() {
        // The client is read from the handler's connection when the task runs, not when it is
        // created.
        com.google.android.gms.common.api.Api.Client client = this.owner.connection.client;
        client.disconnect(client.getClass().getName()
                .concat(" disconnecting because it was signed out."));
    }
}
