package app.launcher;

/**
 * The result of one root shell job: the exit code of its commands, 0 for success.
 */
public final class Request extends RootShell.Result {
    /**
     * 0 means the commands succeeded; any other value is a failure.
     */
    public final int exitCode;

    public Request(int exitCode) {
        this.exitCode = exitCode;
    }
}
