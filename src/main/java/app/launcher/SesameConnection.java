package app.launcher;

import android.content.Context;

import ninja.sesame.lib.bridge.v1.SesameFrontend;

/** The link to the Sesame app that shortcuts of type 2 are started through; enabled while its integration is on. */
public final class SesameConnection {
    public final Context context;

    public SesameConnection(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        // Asked anew on each call, since the integration can be switched off in the Sesame app.
        return SesameFrontend.getIntegrationState(context);
    }
}
