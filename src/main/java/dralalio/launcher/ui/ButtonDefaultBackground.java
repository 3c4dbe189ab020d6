/*
 * Builds a button label. With no secondary text the main text comes back unchanged; otherwise the
 * secondary text follows on a new line at three quarters of the text size.
 */
package dralalio.launcher.ui;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/** Labels for the sheet buttons: the main text, with an optional smaller secondary line under it. */
public final class ButtonDefaultBackground {
    public static final ButtonDefaultBackground Companion = new ButtonDefaultBackground();

    private ButtonDefaultBackground() {
    }

    public CharSequence buildLabel(CharSequence text, CharSequence secondaryText) {
        if (secondaryText == null) {
            return text;
        }
        SpannableStringBuilder label = new SpannableStringBuilder(text).append('\n');
        // start is taken after the newline, so only the secondary text is shrunk.
        int start = label.length();
        label.append(secondaryText);
        label.setSpan(new RelativeSizeSpan(0.75f), start, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return label;
    }
}
