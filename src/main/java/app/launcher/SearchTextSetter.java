/*
 * Callback that receives a weak reference to an activity. If it still holds a HomeActivity whose
 * presenter is a QuickReplyController, it puts the text into the reply field with the cursor at
 * the end. In every case it returns Unit.
 */
package app.launcher;

import dralalio.launcher.ui.HomeActivity;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Lambda;

public final class SearchTextSetter extends Lambda implements Callback {
    public final CharSequence text;

    public SearchTextSetter(CharSequence text) {
        super(1);
        this.text = text;
    }

    @Override
    public Object invoke(Object activityRef) {
        HomeActivity homeActivity;
        // The referent may already be collected; a null or non-HomeActivity referent leaves
        // nothing to do.
        Object referent = ((WeakReference) activityRef).get();
        if (referent instanceof HomeActivity) {
            homeActivity = (HomeActivity)referent;
        } else {
            homeActivity = null;
        }

        // Any other presenter type skips the update without error.
        if (homeActivity != null) {
            homeActivity.getHotseat();
            BaseController slot = homeActivity.getPresenter();
            QuickReplyController replyController;
            if (slot instanceof QuickReplyController) {
                replyController = (QuickReplyController) slot;
            } else {
                replyController = null;
            }

            if (replyController != null) {
                replyController.replyEditText.setText(text);
                // Puts the cursor after the last character; for "hi" the selection is 2.
                replyController.replyEditText.setSelection(text.length());
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
