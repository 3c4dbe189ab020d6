// Stand-in for the Sesame bridge library, which is not available: there is no Sesame connection to authorise intents for.
package ninja.sesame.lib.bridge.v1;

import android.content.Context;
import android.content.Intent;

public final class SesameFrontend {
    private SesameFrontend() {
    }

    /** Adds the launcher's authorisation to an intent bound for the Sesame app; without the library there is none to add. */
    public static void addPackageAuth(Context context, Intent intent) {
    }

    /** Connects to the Sesame app; without the library there is none, so callback never hears onConnect. */
    public static void init(Context context, SesameInitOnComplete callback) {
    }

    public static void disconnect(Context context) {
    }

    /** Turns the integration on or off in the Sesame app; without the library there is nothing to turn. */
    public static void setIntegrationState(Context context, boolean enabled) {
    }

    /** Whether the user turned the Sesame integration on; without the library it never is. */
    public static boolean getIntegrationState(Context context) {
        return false;
    }
}
