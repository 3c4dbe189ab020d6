/*
 * Looks up a Component by a marker-typed key.
 */
package app.launcher;

public interface ComponentProvider {
    interface ComponentKey { }

    Component getComponent(ComponentKey componentKey);
}
