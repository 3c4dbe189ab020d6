package app.launcher;

import dralalio.launcher.ui.HomeActivity;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Lambda;

/**
 * Puts the stored text into the reply field of the current panel, with the cursor placed at the
 * end.
 */
public final class SearchTextSetter extends Lambda implements Callback {
    public final CharSequence text;

    public SearchTextSetter(CharSequence charSequence) {
        super(1);
        this.text = charSequence;
    }

    @Override
    public Object invoke(Object obj) {
        HomeActivity homeActivity;
        WeakReference weakReference = (WeakReference)obj;
        Object referent = weakReference.get();
        // The activity is held weakly; if it was collected or is not a HomeActivity, nothing
        // happens.
        if (referent instanceof HomeActivity) {
            homeActivity = (HomeActivity)referent;
        } else {
            homeActivity = null;
        }

        if (homeActivity != null) {
            HomeViews homeScreen = homeActivity.getHotseat();
            CharSequence text = this.text;
            BaseController slot = homeActivity.getPresenter();
            QuickReplyController hotseatManager;
            // Only a ReplyPanel has a reply field; any other current panel is left unchanged.
            if (slot instanceof QuickReplyController) {
                hotseatManager = (QuickReplyController) slot;
            } else {
                hotseatManager = null;
            }

            if (hotseatManager != null) {
                hotseatManager.replyEditText.setText(text);
                hotseatManager.replyEditText.setSelection(text.length());
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
