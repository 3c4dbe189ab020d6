package app.launcher;

/** Runs when a row of the notification popup is clicked while the popup no longer takes selections: the click is reported and dropped. */
public final class FallbackAction implements Runnable {
    @Override
    public void run() {
        // The click is only logged; no row receives it.
        ErrorLogKt.logError(new IllegalStateException("Click on an inactive popup"), null);
    }
}
