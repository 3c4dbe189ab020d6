package app.launcher;

import android.os.Message;

/** The close-app animation request a gesture-navigation home intent carries: the closing app and the message to answer with. */
public final class CloseAnimationContract {
    /**
     * The closing app's activity and user, equal to any key for the same pair.
     */
    public final ComponentKey componentKey;
    public final Message callback;

    public CloseAnimationContract(ComponentKey componentKey, Message callback) {
        this.componentKey = componentKey;
        this.callback = callback;
    }
}
