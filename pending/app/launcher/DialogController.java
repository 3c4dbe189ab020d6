/*
 * Pairs an owner object with a dialog object whose types depend on which constructor built it.
 * onRemoved casts them as a host and a pending entry, while dismiss casts them as an owner and a
 * real Dialog, so each method fits only one constructor.
 */
package app.launcher;

import android.app.Dialog;

// Serves two callers: a dialog owner with its dialog, or a dialog host with a pending entry.
public final class DialogController implements RemovalListener {
    public final Object dialog;
    public final Object owner;

    @Override
    public void onRemoved(final RemovalEvent event) {
        ((DialogHost)this.owner).pendingDialogs.remove((PendingDialog) this.dialog);
    }

    public void dismiss() {
        ((DialogOwner)this.owner).controller.close();
        // The owner's controller is closed first, and the dialog is dismissed only if it is still
        // on screen.
        if(((Dialog)this.dialog).isShowing()) {
            ((Dialog)this.dialog).dismiss();
        }
    }

    public DialogController(final DialogHost dialogHost, final PendingDialog pendingDialog) {
        this.owner = dialogHost;
        this.dialog = pendingDialog;
    }

    public DialogController(final DialogOwner dialogOwner, final Dialog dialog) {
        this.owner = dialogOwner;
        this.dialog = dialog;
    }
}
