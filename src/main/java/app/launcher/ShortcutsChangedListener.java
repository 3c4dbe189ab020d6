package app.launcher;

import java.util.List;

/** Told the shortcuts of an app each time ShortcutService loads them: pinned, dynamic and manifest ones. */
public interface ShortcutsChangedListener {
    /**
     * Runs on every load, so the same lists may arrive more than once.
     */
    void onShortcutsChanged(List<BaseShortcutItem> pinned, List<BaseShortcutItem> dynamic, List<BaseShortcutItem> manifest);
}
