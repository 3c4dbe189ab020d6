package app.launcher;

import android.view.View;

public final class ViewLongClickListener implements View.OnLongClickListener {
    public final BaseShortcutItem owner;
    public final QuickReplyController item;

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View it) {
        BaseShortcutItem itemState = owner;
        QuickReplyController saveItemStateTransformer = item;
        if (itemState.canEdit()) {
            AsyncTasks.CoroutineLaunchers.launchEdit(saveItemStateTransformer.getDispatcher(), new ItemStateSaver(itemState, itemState), false, 2, null);
        }
        // Always consumes the long press, even when the item cannot be edited, so no other
        // long-click handling runs.
        return true;
    }

    public ViewLongClickListener(BaseShortcutItem itemState, QuickReplyController saveItemStateTransformer) {
        this.owner = itemState;
        this.item = saveItemStateTransformer;
    }
}
