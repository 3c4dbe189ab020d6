/*
 * Lifecycle states of a unit of work.
 */
package app.launcher;

public enum WorkState {
    ENQUEUED,
    RUNNING,
    SUCCEEDED,
    FAILED,
    BLOCKED,
    CANCELLED;


    WorkState() {
    }

    /**
     * SUCCEEDED, FAILED and CANCELLED are terminal; ENQUEUED, RUNNING and BLOCKED are not.
     */
    public boolean isFinished() {
        return (this == SUCCEEDED || this == FAILED || this == CANCELLED);
    }
}
