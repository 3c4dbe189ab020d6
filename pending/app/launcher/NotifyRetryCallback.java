/*
 * Handles a failed module-completed notification: on error it unbinds the owner's connection, logs
 * the error code read from the result bundle and asks the owner to notify again with one retry
 * fewer.
 */
package app.launcher;

import android.os.Bundle;
import android.util.Log;

public final class NotifyRetryCallback extends AsyncTaskBase<Void> {
    public final ModuleOwner owner;
    public final int moduleId;
    public final String moduleName;
    public final int retriesLeft;

    public NotifyRetryCallback(
            ModuleOwner owner,
            ResultListener listener,
            int moduleId,
            String moduleName,
            int retriesLeft
    ) {
        super(owner, listener);
        this.owner = owner;
        this.moduleId = moduleId;
        this.moduleName = moduleName;
        this.retriesLeft = retriesLeft;
    }

    @Override
    public final void onError(Bundle resultBundle) {
        owner.connection.unbind();
        int errorCode = resultBundle.getInt("error_code");
        ModuleOwner.LOG.log(Log.ERROR, "onError(%d), retrying notifyModuleCompleted...", new Object[]{errorCode});
        // Each retry passes a count one lower, so a callback created with zero retries left only
        // unbinds and logs.
        if (retriesLeft > 0) {
            owner.notifyModuleCompleted(moduleId, moduleName, retriesLeft - 1);
        }
    }
}
