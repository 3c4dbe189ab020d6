package app.launcher;

import android.widget.TextView;

/** Views of the pro offer card that the offer countdown writes to. */
public final class OfferViewHolder {
    /**
     * The text view the offer countdown writes its remaining time into.
     */
    public final TextView timerText;

    public OfferViewHolder(TextView timerText) {
        this.timerText = timerText;
    }
}
