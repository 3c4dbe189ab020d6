/*
 * Reports separately whether a flag is available and whether it is enabled.
 */
package app.launcher;

public interface FlagStatus {
    boolean isAvailable();

    boolean isEnabled();
}
