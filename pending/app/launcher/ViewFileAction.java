/*
 * Acts as a one-argument callback that ignores its argument and launches a coroutine running
 * ViewFileTask with the given store and file.
 */
package app.launcher;

import java.io.File;
import kotlin.jvm.internal.Lambda;

public final class ViewFileAction extends Lambda implements Callback {
    public final PrefsStore store;
    public final File file;

    public ViewFileAction(PrefsStore prefsStore, File file) {
        super(1);
        this.store = prefsStore;
        this.file = file;
    }

    @Override
    public Object invoke(Object view) {
        // The task starts in the store's scope, and TRUE is returned at once, before the task
        // finishes.
        CoroutineLaunchers.INSTANCE.launch(this.store.getScope(), false, null, new ViewFileTask(this.store, this.file), 3, null);
        return Boolean.TRUE;
    }
}
