package app.launcher;

/** A row of an app list page for one item, checked while the page's section holds it. */
public final class ShortcutRow implements ListRow {
    public final BaseShortcutItem shortcut;
    public boolean checked;

    public ShortcutRow(BaseShortcutItem shortcut, boolean checked) {
        this.shortcut = shortcut;
        this.checked = checked;
    }
}
