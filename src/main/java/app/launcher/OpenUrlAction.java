package app.launcher;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

/** Link text that opens a web page. */
public final class OpenUrlAction extends ClickableSpan {
    /**
     * The address passed to PurchaseHelper.openUrl on each click, exactly as given.
     */
    public final String url;

    public OpenUrlAction(Context context, String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // The sheet's context may be the application's, which can't start an activity without a
        // new task, so the page opens from the clicked view's context.
        PurchaseHelper.openUrl(widget.getContext(), url);
    }
}
