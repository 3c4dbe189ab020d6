/*
 * A Runnable that opens its Destination with the Context that Koin resolves.
 */
package app.launcher;

import android.content.Context;

import org.koin.java.KoinJavaComponent;

/** Opens a destination from the app's context. */
public final class NavigateCommand implements Runnable {
    public final Destination destination;

    public NavigateCommand(Destination destination) {
        this.destination = destination;
    }

    @Override
    public void run() {
        // The lookup happens on each run, so Koin must have a Context registered first.
        destination.open(KoinJavaComponent.get(Context.class));
    }
}
