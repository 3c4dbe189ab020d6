/*
 * Clickable text span that opens the privacy policy page through PurchaseHelper.openUrl when
 * tapped. It draws its text in bold, in a colour resolved from the app's resources through its
 * Context.
 */
package app.launcher;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import dralalio.launcher.R;

public final class PrivacyPolicySpan extends ClickableSpan {
    public final Context context;

    @Override
    public void onClick(View widget) {
        PurchaseHelper.openUrl(this.context, "https://vendor.example/privacy");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ColorResolver.resolve(this.context, R.color.niagara_mid_blue));
        ds.setFakeBoldText(true);
    }

    public PrivacyPolicySpan(Context context) {
        this.context = context;
    }
}
