// Stand-in for the root shell (libsu): a command input of a shell job.
package app.launcher;

/** Shell command lines, run in order. */
public final class ShellCommand {
    public final String[] commands;

    public ShellCommand(String[] commands) {
        this.commands = commands;
    }
}
