/*
 * Declares no members, so implementing it adds no methods.
 */
package app.launcher;

public interface TypeMarker {

}
