/*
 * Handles a long press on a shortcut item. When the shortcut can be edited, it launches an edit
 * through the controller's dispatcher with an ItemStateSaver for that shortcut. It returns true
 * either way, so every long press is consumed.
 */
package app.launcher;

import android.view.View;

public final class ViewLongClickListener implements View.OnLongClickListener {
    public final BaseShortcutItem shortcut;
    public final QuickReplyController controller;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        if (shortcut.canEdit()) {
            AsyncTasks.CoroutineLaunchers.launchEdit(controller.getDispatcher(), new ItemStateSaver(shortcut, shortcut), false, 2, null);
        }
        return true;
    }

    public ViewLongClickListener(BaseShortcutItem shortcut, QuickReplyController controller) {
        this.shortcut = shortcut;
        this.controller = controller;
    }
}
