/*
 * Four boolean state queries a view exposes: active, checked, selected and enabled.
 */
package app.launcher;

public interface ViewFlags {
    public boolean isActive();

    public boolean isChecked();

    public boolean isSelected();

    public boolean isEnabled();
}
