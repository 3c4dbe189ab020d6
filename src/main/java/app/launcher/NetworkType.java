/*
 * Six constants naming network conditions; their ordinals follow declaration order.
 */
package app.launcher;

public enum NetworkType {
    NOT_REQUIRED(),
    CONNECTED(),
    UNMETERED(),
    NOT_ROAMING(),
    METERED(),
    TEMPORARILY_UNMETERED();

    NetworkType() {}
}
