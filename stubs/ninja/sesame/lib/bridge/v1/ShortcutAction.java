// Stand-in for the Sesame bridge library's shortcut action, which is not available: the intent a Sesame shortcut starts.
package ninja.sesame.lib.bridge.v1;

import android.content.Intent;

public class ShortcutAction {
    public Intent intent;
}
