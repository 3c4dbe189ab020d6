/*
 * A clickable text span that hands its press to the launcher context's activity tracker and sets
 * the link's paint whenever the text is drawn.
 */
package app.launcher;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import dralalio.launcher.R;

/** Link text that opens the Pro offer, bold in the app's mid-blue color. */
public final class ProLinkSpan extends ClickableSpan {
    public final LauncherContext context;

    public ProLinkSpan(LauncherContext context) {
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // The page request returns a callback, which runs here with the pressed view.
        this.context.activityTracker.openPage(false, 0).callback.invoke(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ColorResolver.resolve(this.context.context, R.color.niagara_mid_blue));
        ds.setFakeBoldText(true);
    }
}
