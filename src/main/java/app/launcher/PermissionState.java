package app.launcher;

/** The answer to a runtime permission request: granted, denied this time, or denied for good (asking again shows nothing). */
public enum PermissionState {
    GRANTED,
    DENIED_ONCE,
    /**
     * Asking again shows no dialog; the answer stays a denial.
     */
    DENIED_PERMANENTLY
}
