/*
 * Empty interface that declares no members for implementors.
 */
package app.launcher;

public interface Marker {
}
