/*
 * Runs one of two remote-config jobs chosen by kind: kind 0 wraps the source ConfigClient in a
 * ConfigFetcher for key inside a TaskResult named "internal.remoteConfig"; any other kind reads
 * key's value from the store of a ConfigClientHolder source.
 */
package app.launcher;

import java.util.concurrent.Callable;

public final class RemoteConfigTask implements Callable {
    public final Object source;
    public final String key;
    public final int kind;

    public RemoteConfigTask(Object source, String key, int kind) {
        this.kind = kind;
        this.source = source;
        this.key = key;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0: {
                ConfigClient client = (ConfigClient)this.source;
                return new TaskResult("internal.remoteConfig", new ConfigFetcher(client, key, 9, null));
            }

            default: {
                ((ConfigClientHolder)this.source).client.ensureActive();
                ConfigStore store = ((ConfigClientHolder)this.source).client.store;
                ConfigUtils.ensureLoaded(store);
                return store.getValue(key);
            }
        }
    }
}
